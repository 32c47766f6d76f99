// Stand-in for a drawable decoder (b_2.w: the drawable of a resource id in a theme).
package Tg

object b_2 {
    @JvmStatic fun w(context: android.content.Context?, themed: android.content.Context?, res: Int,
        theme: android.content.res.Resources.Theme?): Any? = null
}
