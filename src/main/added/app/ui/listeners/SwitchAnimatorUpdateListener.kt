package app.ui.listeners

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.branelor.app.R

/**
 * Applies one animated value to a two-label switch: kinds 0 and 3 move the thumb (its horizontal
 * bias), kind 1 colours the left (organization) label and kind 2 the right (rooms) label.
 */
class SwitchAnimatorUpdateListener(
    private val switch: ViewGroup,
    private val kind: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0, 3 -> {
                val thumb = switch.findViewById<View>(R.id.thumb) ?: return
                val params = thumb.layoutParams as ConstraintLayout.LayoutParams
                params.horizontalBias = animation.animatedValue as Float
                thumb.layoutParams = params
            }
            1 -> switch.findViewById<TextView>(R.id.aliasLabel)?.setTextColor(animation.animatedValue as Int)
            2 -> switch.findViewById<TextView>(R.id.roomsLabel)?.setTextColor(animation.animatedValue as Int)
        }
    }
}
