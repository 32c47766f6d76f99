// Stand-in for a Dagger-generated component (j_2, its providers H to M), its root provider (m_2.a) and a factory (t_2).
package Ve

class j_2 { @JvmField var H: Any? = null; @JvmField var I: Any? = null; @JvmField var J: Any? = null
    @JvmField var K: Any? = null; @JvmField var L: Any? = null; @JvmField var M: Any? = null }

object m_2 { @JvmField val a: Any? = null }

class t_2(vararg val parts: Any?)
