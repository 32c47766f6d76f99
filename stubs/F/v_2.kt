package F

import androidx.compose.animation.core.Animatable

/**
 * Stands in for a library-internal target (R8-merged name) that an adapter's data observer refreshes on every change:
 * f() runs the refresh it is built with. Merged with material-ripple's StateLayer: [b] the ripple alpha's state,
 * [d] the interactions in order, [e] the one shown, [alpha] its animated alpha.
 */
class v_2(private val refresh: Runnable) {
    fun f() = refresh.run()

    @JvmField var b: Any? = null
    @JvmField val d = ArrayList<Any?>()
    @JvmField var e: Any? = null
    val alpha = Animatable(0f)
}
