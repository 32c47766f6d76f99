/*
 * Pushes a ValueAnimator's current value onto one kind of target on each frame, with the kind
 * field choosing the target type. Kinds 0 to 9 each cast target to one type and read animatedValue
 * as an Int or a Float, except kind 6, which reads animatedFraction. Any other kind, including the
 * 10 set by the secondary constructor, uses the else branch, which invalidates a parent view. The
 * caller must pair kind with a target of the matching type and an animator that yields the
 * matching value type, or the cast throws on the first frame.
 */
package app.forms.ui

import android.animation.ValueAnimator
import android.view.View
import android.widget.FrameLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.media3.ui.DefaultTimeBar
import androidx.media3.ui.H
import androidx.media3.ui.p0
import com.branelor.media.forms.ui.FormsFragment
import com.branelor.media.organization.ui.SchoolsMenuBottomSheetDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.internal.ClippableRoundedCornerLayout
import com.onesignal.inAppMessages.internal.display.impl.z_2
import k.G_2

// kind selects which target is updated on each animation frame
class AnimationUpdateHandler(
    val kind: Int,
    val target: Any,
) : ValueAnimator.AnimatorUpdateListener {

    /**
     * Fixes kind to 10, which no explicit branch matches, so every update goes to the else branch.
     */
    constructor(target: j1.a_2, view: View) : this(10, target)

    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            0 -> {
                val fragment = target as FormsFragment
                val binding = fragment.binding
                // If the binding or the overlay is null, the frame is skipped without error.
                if (binding != null) {
                    val overlay = binding.statusOverlay as FrameLayout?
                    if (overlay != null) {
                        // Expects an int animator, because the value is used directly as an ARGB
                        // background color.
                        val animatedValue = animator.animatedValue as Int
                        overlay.setBackgroundColor(animatedValue)
                    }
                }
                return
            }
            1 -> {
                val helper = target as Uf.c_2
                val floatValue = animator.animatedValue as Float
                // Maps the 0..1 value to the 0..255 alpha range and also stores the raw float on
                // the helper; for example, 0.5 gives 127.5, which toInt truncates to 127.
                helper.j.setAlpha((255.0f * floatValue).toInt())
                helper.x = floatValue
                return
            }
            2 -> {
                val view = target as View
                z_2.a(view, animator)
                return
            }
            3 -> {
                val staticValue = DefaultTimeBar.DEFAULT_SCRUBBER_ENABLED_SIZE_DP
                val bar = target as DefaultTimeBar
                val animatedValue = animator.animatedValue as Float
                bar.p0 = animatedValue
                // The value is stored first, so the redraw this invalidation triggers uses it.
                bar.invalidate(bar.H)
                return
            }
            4 -> {
                val dialog = target as SchoolsMenuBottomSheetDialog
                val sheetBinding = dialog.bottomSheetBinding
                val button = sheetBinding.floatingButton as FloatingActionButton
                val animatedValue = animator.animatedValue as Float
                // One value drives both axes, so the button always scales uniformly.
                button.scaleX = animatedValue
                val animatedValue2 = animator.animatedValue as Float
                button.scaleY = animatedValue2
                return
            }
            5 -> {
                val floatValue = animator.animatedValue as Float
                val layout = target as ClippableRoundedCornerLayout
                // The clip stays at the layout's current bounds, and all eight radius entries (an
                // x and a y for each of the four corners) take the animated value.
                layout.updateClipBoundsAndCornerRadii(layout.left.toFloat(), layout.top.toFloat(), layout.right.toFloat(), layout.bottom.toFloat(), FloatArray(8) { floatValue })
                return
            }
            6 -> {
                val animatedFraction = animator.animatedFraction
                // Keeps the fixed color's RGB and interpolates its alpha linearly from its own
                // alpha down to 0 as the fraction goes from 0 to 1; at fraction 0.5 the alpha is
                // about half the starting one.
                val scrimColor = androidx.core.graphics.ColorUtils.setAlphaComponent(-1728053248, com.google.android.material.animation.AnimationUtils.lerp(android.graphics.Color.alpha(-1728053248), 0, animatedFraction))
                (target as DrawerLayout).setScrimColor(scrimColor)
                return
            }
            7 -> {
                val animatedValue = animator.animatedValue as Float
                (target as androidx.appcompat.graphics.drawable.DrawerArrowDrawable).setProgress(animatedValue)
                return
            }
            8 -> {
                val animatedValue = animator.animatedValue as Float
                (target as gg.e_2).a(animatedValue)
                return
            }
            9 -> {
                val fader: wg.l = target as wg.h_2
                val animatedValue = animator.animatedValue as Float
                fader.d.setAlpha(animatedValue)
                return
            }
            else -> {
                (((target as j1.a_2).I as G_2).M.parent as View).invalidate()
                return
            }
        }
    }
}
