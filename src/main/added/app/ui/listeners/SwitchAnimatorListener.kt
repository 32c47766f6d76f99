package app.ui.listeners

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.ViewGroup
import com.branelor.core.ui.customviews.BranelorSwitch

/**
 * Keeps a two-label switch from taking taps while its thumb moves: kinds 0 and 2 stop clicks when
 * the animation starts, kinds 1 and 3 allow them again when it ends or is cancelled.
 */
class SwitchAnimatorListener(
    private val switch: ViewGroup,
    private val kind: Int
) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        if (kind == 0 || kind == 2) switch.isClickable = false
    }

    override fun onAnimationEnd(animation: Animator) {
        if (kind == 1 || kind == 3) switch.isClickable = true
        // Kind 3 ends a tap's move: the switch takes the other side and tells its listener.
        if (kind == 3 && !cancelled && switch is BranelorSwitch) {
            switch.roomsEnabled = !switch.roomsEnabled
            switch.switchChangedListener(switch.roomsEnabled)
        }
        cancelled = false
    }

    private var cancelled = false

    override fun onAnimationCancel(animation: Animator) {
        cancelled = true
    }
}
