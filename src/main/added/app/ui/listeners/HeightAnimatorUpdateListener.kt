package app.ui.listeners

import android.animation.ValueAnimator
import android.view.View

/** Sets the view's height to each animated value; kind 1 expands, kind 0 collapses. */
class HeightAnimatorUpdateListener(
    private val view: View,
    private val kind: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.layoutParams = view.layoutParams.apply { height = animation.animatedValue as Int }
    }
}
