/*
 * Acts as a one-shot observer that settles the status button's animated icon once a Status
 * arrives. It detaches on its first value. A loading status simply starts the drawable again. Any
 * other status animates the button color for 300 ms, posts a ResponseStore runnable to the main
 * thread after one second, and then stops the drawable and unregisters its animation callback.
 */
package app.forms.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Handler
import android.os.Looper
import animators.ColorUpdateListener
import app.lambda.ResponseStore
import com.branelor.media.forms.ui.FormsFragment
import status.Status
import status.StatusLoading
import status.StatusSuccess

class DrawableStatusListener(
    source: MutableLiveData<Status>,
    val drawable: AnimatedVectorDrawable,
    val fragment: FormsFragment,
    val callback: DrawableAnimationCallback,
) : Observer<Status> {

    val animatedDrawableHolder: LiveData<Status> = source

    override fun onChanged(value: Status) {
        val status = value as Status
        // The observer is removed before any other work, so later emissions never reach this
        // instance, whatever their status.
        animatedDrawableHolder.removeObserver(this)
        val loading = status is StatusLoading
        if (loading) {
            drawable.start()
        } else {
            val host = fragment
            val animator = ValueAnimator()
            // Animates from one fixed color to one of two others, chosen by whether the status is
            // StatusSuccess; ArgbEvaluator blends each channel separately, so the middle frames
            // are real colors.
            animator.setIntValues(
                host.resources.getColor(2131099713, null),
                host.resources.getColor(if (status is StatusSuccess) 2131099714 else 2131099712, null)
            )
            animator.setEvaluator(ArgbEvaluator())
            animator.addUpdateListener(ColorUpdateListener(1, host, status))
            animator.setDuration(300L)
            animator.start()
            Handler(Looper.getMainLooper()).postDelayed(
                ResponseStore(3, status, host),
                1000L
            )
            drawable.stop()
            drawable.unregisterAnimationCallback(callback.animationCallback)
        }
    }
}
