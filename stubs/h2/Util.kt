// Stand-in for Media3's Util (x_2.a the SDK level, x_2.y a track type's name) and Log (a_2.u).
package h2

object x_2 {
    @JvmField val a = android.os.Build.VERSION.SDK_INT
    @JvmStatic fun y(trackType: Int): String = trackType.toString()
}

object a_2 { @JvmStatic fun u(tag: String, message: String) {} }
