/*
 * Lets the user drag a notification card sideways to dismiss it. Move events feed a
 * VelocityTracker and shift the touched view's parent by the finger's horizontal distance, fading
 * it between the card's fadeStartThreshold and fadeEndThreshold. On release, a fast fling or a
 * drag past half the width animates the card's parent off screen; otherwise it animates back to
 * its start, as it also does on cancel. The tracker is obtained lazily and recycled on up or
 * cancel.
 */
package app.ui.listeners

import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import androidx.core.view.ViewCompat
import app.ui.animation.FactorInterpolator
import com.branelor.core.ui.customviews.NotificationCardView
import kotlin.math.abs

class SwipeDismissTouchListener(val cardView: NotificationCardView) :
    View.OnTouchListener {

    var touchDownX = 0f
    var touchUpX = 0f
    var velocityTracker: VelocityTracker? = null

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // With swipe disabled, every event is still consumed, so the view gets no touch handling
        // of its own.
        if (!cardView.swipeEnabled) {
            return true
        }

        val pointerId = event.getPointerId(event.actionIndex)

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // rawX is in screen coordinates, so it does not shift as the parent is translated
                // under the finger.
                touchDownX = event.rawX
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain()
                }
                velocityTracker!!.addMovement(event)
            }

            MotionEvent.ACTION_MOVE -> {
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain()
                }
                velocityTracker!!.addMovement(event)

                val deltaX = event.rawX - touchDownX
                view.parent.run {
                    (this as View).let {
                        it.translationX = deltaX
                        // progress is the drag as a fraction of the parent's width, in either
                        // direction.
                        val progress =
                            abs(deltaX / it.measuredWidth)
                        if (progress < cardView.fadeStartThreshold) {
                            it.alpha = 1f
                        } else if (progress > cardView.fadeEndThreshold) {
                            it.alpha = 0f
                        } else {
                            // Linear fade between the thresholds: with 0.2 and 0.6, a progress of
                            // 0.4 gives 1 - 0.2 / 0.4 = 0.5.
                            it.alpha =
                                1 - (progress - cardView.fadeStartThreshold) / (cardView.fadeEndThreshold - cardView.fadeStartThreshold)
                        }
                    }
                }
            }

            MotionEvent.ACTION_UP -> {
                touchUpX = event.rawX
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain()
                }
                // 1000 gives the velocity in pixels per second, which is compared with
                // velocityThreshold below.
                velocityTracker!!.computeCurrentVelocity(1000)
                val xVelocity =
                    abs(velocityTracker!!.getXVelocity(pointerId))
                // The tracker is released after reading, so the next gesture obtains a fresh one.
                velocityTracker?.recycle()
                velocityTracker = null

                view.parent.run {
                    (this as View).let {
                        // For example, a 250 px drag on a 400 px wide parent is 0.625 of the
                        // width, which counts as dismissed.
                        val dismissed = abs(touchUpX - touchDownX) / it.width > 0.5f

                        if (xVelocity > cardView.velocityThreshold || dismissed) {
                            val deltaX = touchUpX - touchDownX
                            val parentView =
                                (cardView.parent as View)
                            // The card leaves toward the side it was dragged, one full width away,
                            // while fading to 0.
                            val direction = if (deltaX > 0) 1f else -1f
                            parentView.let { parentView1 ->
                                ViewCompat.animate(parentView1)
                                    .translationX(direction * parentView1.width)
                                    .setInterpolator(FactorInterpolator(1))
                                    .setDuration(250)
                                    .setListener(null)
                                    .start()

                                ViewCompat.animate(parentView1)
                                    .alpha(0f)
                                    .setDuration(250)
                                    .start()
                            }
                        } else {
                            val deltaX = touchUpX - touchDownX
                            val parentView =
                                (cardView.parent as View)
                            if (abs(deltaX) >= 0) {
                                // The card slides back to zero offset and fades back to full
                                // alpha.
                                parentView.let { parentView1 ->
                                    ViewCompat.animate(parentView1)
                                        .translationX(0f)
                                        .setInterpolator(FactorInterpolator(1))
                                        .setDuration(250)
                                        .setListener(null)
                                        .start()

                                    ViewCompat.animate(parentView1)
                                        .alpha(1f)
                                        .setDuration(250)
                                        .start()
                                }
                            } else {
                                parentView.let { parentView1 ->
                                    parentView1.alpha = 1f
                                    parentView1.translationX = 0f
                                }
                            }
                        }
                    }
                }
                // performClick is called after every release, whether or not the card was
                // dismissed.
                view.performClick()
            }

            MotionEvent.ACTION_CANCEL -> {
                // A cancelled gesture drops the tracker and restores the card just as a short
                // release does.
                velocityTracker?.recycle()
                velocityTracker = null
                (cardView.parent as View).let { parentView1 ->
                    ViewCompat.animate(parentView1)
                        .translationX(0f)
                        .setInterpolator(FactorInterpolator(1))
                        .setDuration(250)
                        .setListener(null)
                        .start()

                    ViewCompat.animate(parentView1)
                        .alpha(1f)
                        .setDuration(250)
                        .start()
                }
            }
        }
        // Returning true keeps this listener receiving the rest of the gesture.
        return true
    }
}
