package assignmentdetails

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.submit.assignment.AssignmentUI
import features.FeatureSettingsStore
import kotlinx.coroutines.flow.MutableStateFlow
import submission.SubmissionDraft

/** What the assignment's button does: submit the work, or mark an assignment without submission done. */
enum class SubmitAction { Submit, MarkAsDone }

/** A value the screen observes; [publish] sets it from any thread. */
class Published<T>(initial: T) : MutableLiveData<T>(initial) {
    fun publish(value: T) = postValue(value)
}

/** A loaded assignment's details, the student's draft and the submit button's action and label. */
class AssignmentDetailsViewModel(val context: Context, val featureSettings: FeatureSettingsStore) : ViewModel() {
    val selectedFiles = Published<List<AttachmentUI>>(emptyList())
    val responseText = MutableLiveData<String>()
    var draft = SubmissionDraft()
    val assignmentUi = MutableStateFlow(AssignmentUI())
    val submitAction = MutableLiveData<SubmitAction>()
    val isTurnedIn = MutableLiveData<Boolean>()
    val submitLabel = Published("")
    val comments = MutableLiveData<List<String>>()
    val error = MutableLiveData<Int>()

    fun showError(id: Int) = error.postValue(id)
}
