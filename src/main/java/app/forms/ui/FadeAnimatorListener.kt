/*
 * Handles animator start, end and cancel events, choosing the behaviour by kind; mostly it shows a
 * view at the start and sets its final visibility at the end. The mutable reversed flag links the
 * callbacks for kinds 2 and 3. A cancel sets it, the following onAnimationEnd skips its normal
 * action, and then start (kind 2) or end (kind 3) clears it. For kinds 0, 1 and 4, reversed is set
 * at construction and picks the direction. Visibility values 0 and 4 are View.VISIBLE and
 * View.INVISIBLE.
 */
package app.forms.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.ScrollingTabContainerView
import com.branelor.media.forms.ui.FormsFragment
import com.google.android.material.internal.ClippableRoundedCornerLayout
import s3.v_2

class FadeAnimatorListener(
    val kind: Int,
    val target: Any,
    var reversed: Boolean,
) : AnimatorListenerAdapter() {

    /**
     * Uses kind 4, which onAnimationStart handles explicitly and onAnimationEnd handles through
     * its else branch.
     */
    constructor(view: View, reversed: Boolean) : this(4, view, reversed)

    constructor(kind: Int, target: Any) : this(kind, target, false)

    override fun onAnimationCancel(animator: Animator) {
        when (kind) {
            2 -> {
                // The framework calls onAnimationEnd after a cancel; this flag tells that call the
                // run did not finish.
                reversed = true
                return
            }
            3 -> {
                reversed = true
                return
            }
            else -> super.onAnimationCancel(animator)
        }
    }

    override fun onAnimationEnd(animator: Animator) {
        when (kind) {
            0 -> {
                super.onAnimationEnd(animator)
                val binding = (target as FormsFragment).binding
                if (binding != null) {
                    val overlay = binding.statusOverlay as FrameLayout?
                    overlay?.visibility = if (reversed) 0 else 4
                }
                return
            }
            1 -> {
                // A reversed run ends at 1 and a forward run ends at 0; onAnimationStart uses the
                // opposite pair, so start and end bracket the run.
                val f = if (reversed) 1.0f else 0.0f
                val helper = target as B9.b_2
                B9.b_2.a(helper, f)
                val layout = helper.J as ClippableRoundedCornerLayout
                layout.resetClipBoundsAndCornerRadii()
                layout.invalidate()
                return
            }
            2 -> {
                if (!reversed) {
                    val tabs = target as ScrollingTabContainerView
                    tabs.visibility = 0
                }
                return
            }
            3 -> {
                if (reversed) {
                    // Consumes the cancel mark so the next run ends normally.
                    reversed = false
                } else {
                    val scroller = target as v_2
                    // This is an exact float comparison, so only a value of exactly 0 takes this
                    // branch.
                    if ((scroller.z.animatedValue as Float) == 0.0f) {
                        scroller.A = 0
                        scroller.g(0)
                    } else {
                        scroller.A = 2
                        scroller.s.invalidate()
                    }
                }
                return
            }
            else -> {
                // Only a forward run hides the view at the end; a reversed run leaves it as
                // onAnimationStart made it.
                if (!reversed) {
                    val view = target as View
                    view.visibility = 4
                }
                return
            }
        }
    }

    override fun onAnimationStart(animator: Animator) {
        when (kind) {
            0 -> {
                super.onAnimationStart(animator)
                val binding = (target as FormsFragment).binding
                if (binding != null) {
                    val overlay = binding.statusOverlay as FrameLayout?
                    overlay?.visibility = 0
                }
                return
            }
            1 -> {
                val f = if (reversed) 0.0f else 1.0f
                B9.b_2.a(target as B9.b_2, f)
                return
            }
            2 -> {
                (target as ScrollingTabContainerView).visibility = 0
                // Clears any cancel mark left over from an earlier run.
                reversed = false
                return
            }
            4 -> {
                if (reversed) {
                    (target as View).visibility = 0
                }
                return
            }
            else -> super.onAnimationStart(animator)
        }
    }
}
