// Stand-in for Compose's Google font internals: the font (b_2), the font callback (c_2) and the handler maker (e_2.a.a).
package M0

class b_2(@JvmField val c: String, @JvmField val e: L0.x_2, @JvmField val f: Int, @JvmField val g: Boolean)

class c_2(val continuation: Any?, val font: Any?)

class e_2 {
    fun a(looper: android.os.Looper): android.os.Handler = android.os.Handler(looper)
    companion object { @JvmField val a = e_2() }
}
