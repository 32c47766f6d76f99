/*
 * Serves FormsViewModel in two roles chosen by kind. Kind 0 turns a URL string into LiveData over
 * the repository's status query result. Any other kind takes a Status and posts its data to
 * formUrl only when it is a StatusSuccess.
 */
package app.forms.ui

import androidx.lifecycle.asLiveData
import formsdata.FormStatusQuery
import status.Status
import status.StatusSuccess

class ViewModelCallback(
    val viewModel: FormsViewModel,
    val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val url = value as String
                val repository = viewModel.repository
                return FormStatusQuery(repository, url).result.asLiveData()
            }
            else -> {
                val status = value as Status
                if (status is StatusSuccess) {
                    // Statuses other than StatusSuccess leave formUrl unchanged.
                    viewModel.formUrl.postValue(status.data)
                }
                return Unit
            }
        }
    }
}
