// Stand-in for Dagger-generated factories over a context instance.
package We

class e_2(val context: Any?, val kind: Int)

class g_2(val context: Any?, val factory: Any?)
