// Stand-in for Compose text internals: the font style test (u_2.a) and FontWeight (x_2: H the weight, a compares, R bold).
package L0

object u_2 { @JvmStatic fun a(style: Int, other: Int): Boolean = style == other }

class x_2(@JvmField val H: Int) {
    fun a(other: x_2): Int = H.compareTo(other.H)
    companion object { @JvmField val R = x_2(700) }
}
