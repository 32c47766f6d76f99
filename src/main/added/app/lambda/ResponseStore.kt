package app.lambda

import android.view.View
import com.branelor.media.forms.ui.FormsFragment
import com.branelor.media.forms.ui.isFormSubmitted
import com.branelor.media.forms.ui.submitButton
import status.Status
import status.StatusSuccess

/**
 * Kind 3: once the status button has shown a submission's result, a sent form hides (the screen
 * thanks for it); after a refusal the status button goes, and Submit and the form come back.
 */
class ResponseStore(val kind: Int, val status: Status, val fragment: FormsFragment) : Runnable {
    override fun run() {
        if (status is StatusSuccess) {
            fragment.viewModel.isFormSubmitted.value = true
            return
        }
        fragment.binding?.statusButton?.visibility = View.GONE
        fragment.submitButton?.visibility = View.VISIBLE
        fragment.animateOverlay(false)
    }
}
