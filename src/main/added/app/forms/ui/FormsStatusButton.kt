package app.forms.ui

import android.graphics.drawable.Animatable2
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import androidx.lifecycle.MutableLiveData
import com.branelor.media.forms.ui.FormsFragment
import com.branelor.media.forms.ui.submitButton
import com.google.android.material.button.MaterialButton
import status.Status
import java.util.WeakHashMap

private val submitStatuses = WeakHashMap<FormsViewModel, MutableLiveData<Status>>()

/** The form's submit button, as the screen's listeners name it. */
val FormsFragment.bSubmit: MaterialButton get() = submitButton!!

/** The statuses of the form's submission, which the status button shows. */
val FormsViewModel.submitStatus: MutableLiveData<Status>
    get() = synchronized(submitStatuses) { submitStatuses.getOrPut(this) { MutableLiveData() } }

/**
 * The status button's turning icon: at the end of each turn the submission's next status decides
 * whether it turns again or shows the result (DrawableStatusListener).
 */
class DrawableAnimationCallback(val fragment: FormsFragment, val drawable: AnimatedVectorDrawable) : Animatable2.AnimationCallback() {
    val animationCallback: Animatable2.AnimationCallback get() = this

    override fun onAnimationEnd(ended: Drawable) {
        val statuses = fragment.viewModel.submitStatus
        statuses.observeForever(DrawableStatusListener(statuses, drawable, fragment, this))
    }
}
