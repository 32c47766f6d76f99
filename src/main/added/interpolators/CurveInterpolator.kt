package interpolators

import android.view.animation.Interpolator
import android.view.animation.PathInterpolator

/**
 * The app's animation curves by [kind]: 1 = ease in and out (standard, 0.4/0/0.2/1), 2 = ease out
 * (decelerate, 0/0/0.2/1), any other = ease in (accelerate, 0.4/0/1/1).
 */
class CurveInterpolator(val kind: Int) : Interpolator {
    private val curve = when (kind) {
        1 -> PathInterpolator(0.4f, 0f, 0.2f, 1f)
        2 -> PathInterpolator(0f, 0f, 0.2f, 1f)
        else -> PathInterpolator(0.4f, 0f, 1f, 1f)
    }

    override fun getInterpolation(input: Float): Float = curve.getInterpolation(input)
}
