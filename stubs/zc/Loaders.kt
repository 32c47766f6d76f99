// Stand-in for Glide's model loaders: the loader (o_2), its factory (p_2), the registry (u_2.b) and the resource loader (a_2).
package zc

open class o_2

interface p_2 { fun k(loaderFactory: u_2): o_2 }

class u_2 { fun b(model: Class<*>, data: Class<*>): Any? = null }

class a_2(val context: android.content.Context?, val delegate: Any?) : o_2()
