// Stand-in for Dagger-generated instance factories (c_2) and a factory of three or four providers (d_2).
package af

class c_2(val kind: Int = 0, val value: Any? = null)

class d_2(vararg val parts: Any?)
