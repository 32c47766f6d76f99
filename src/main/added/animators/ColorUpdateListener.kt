package animators

import android.animation.ValueAnimator
import android.content.res.ColorStateList
import com.branelor.media.forms.ui.FormsFragment
import com.google.android.material.button.MaterialButton

/** Kind 1: each frame of a colour animation tints the form screen's status button ([status] is the result shown). */
class ColorUpdateListener(val kind: Int, val target: Any, val status: Any?) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        val button = (target as FormsFragment).binding?.statusButton as MaterialButton? ?: return
        button.backgroundTintList = ColorStateList.valueOf(animator.animatedValue as Int)
    }
}
