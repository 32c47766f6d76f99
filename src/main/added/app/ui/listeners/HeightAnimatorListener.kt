package app.ui.listeners

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup

/**
 * End of an expandable text's height animation. Kind 1 (expanded) gives the height back to the
 * content; kind 0 (collapsed) keeps the collapsed height the animation ended on.
 */
class HeightAnimatorListener(
    private val view: View,
    private val kind: Int
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (kind == 1) {
            view.layoutParams = view.layoutParams.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
        }
    }
}
