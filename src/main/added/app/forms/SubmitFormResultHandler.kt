package app.forms

import app.forms.ui.FormsViewModel
import app.forms.ui.submitStatus
import com.branelor.app.R
import com.branelor.media.forms.ui.isFormSubmitted
import status.Status
import status.StatusError
import status.StatusLoading
import status.StatusSuccess

/**
 * Shows each status of a form's submission: the overlay stays while it loads; an accepted form is
 * hidden, a refused one is said (no connection: "No internet connection.").
 */
class SubmitFormResultHandler(
    private val viewModel: FormsViewModel,
    @Suppress("unused") private val completion: Any?,
) : suspend (Status) -> Unit {
    override suspend fun invoke(status: Status) {
        viewModel.submitStatus.value = status
        if (status is StatusLoading) return
        viewModel.statusData.value = false
        if (status is StatusSuccess) viewModel.isFormSubmitted.value = true else viewModel.errorData.value =
            if ((status as? StatusError)?.code == 0) R.string.network_error_message else R.string.form_not_sent
    }
}
