package app.ui.animation

import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator

/**
 * Slows towards the end of an animation; [factor] is how strongly (1 = the standard deceleration,
 * 1 - (1 - t)^2). The swiped notification bar slides away or back with it.
 */
class FactorInterpolator(val factor: Int) : Interpolator {
    private val curve = DecelerateInterpolator(factor.toFloat())

    override fun getInterpolation(input: Float): Float = curve.getInterpolation(input)
}
