/*
 * Handles taps on the submit-assignment screen; the integer type given at construction picks the
 * action in onClick. Types 0 and 5 both toggle the details, 2 and 4 both update the has-changes
 * flag, and any type outside 0 to 5 opens the attachments sheet. Most actions forward straight to
 * the view model. Submitting first checks whether a required file is present. Adding attachments
 * converts the current ones back into the sheet's models.
 */
package app.submit.assignment

import android.view.View
import androidx.lifecycle.viewModelScope
import app.attachments.ui.openAttachmentsSheet
import app.attachments.upload.Link
import com.branelor.attachments.provider.domain.Attachment
import com.branelor.submit.assignment.SubmitAssignmentFragment
import kotlinx.coroutines.launch
import attachmentmodels.AttachmentType

/**
 * Click handlers of [SubmitAssignmentFragment]; [type] selects which one runs.
 */
class SubmitAssignmentClickListener(
    val fragment: SubmitAssignmentFragment,
    val type: Int,
) : View.OnClickListener {
    private fun onToggleDetailsClicked() {
        // Attachment list and instructions expand or collapse together.
        binding.attachmentList.toggle()
        binding.tvInstructions.toggleExpansion()
    }

    private fun onNavigateToSubmitClicked() {
        viewModel.navigateToSubmit()
    }

    private fun onUpdateHasChangesClicked() {
        viewModel.updateHasChanges()
    }

    private fun onSubmitClicked() {
        val model = viewModel
        val assignment = model.assignmentState
        // When a file is required and the attachment flow is empty, nothing is sent, and the error
        // shows only if the live attachment list is also null or empty. Otherwise sendComment runs
        // in the view model's scope.
        if (assignment.value.fileRequired && model.attachmentsFlow.value.isEmpty()) {
            if (assignment.value.fileRequired) {
                val attachments = model.attachmentsLiveData.value
                if (attachments.isNullOrEmpty()) {
                    model.showError(2132017813)
                }
            }
        } else {
            model.viewModelScope.launch { model.sendComment() }
        }
    }

    private fun onAddAttachmentClicked() {
        // Current attachments are split by type into files and links and passed to the sheet as
        // its existing items. Each file's URL fills two fields and one field is null. A null live
        // list yields two empty lists.
        val manager = fragment.parentFragmentManager
        val files = (
            viewModel.attachmentsLiveData.value
                ?.filter { it.attachmentType == AttachmentType.FILE } ?: emptyList()
            ).map { attachment ->
            Attachment(
                attachment.id,
                attachment.url,
                attachment.url,
                attachment.fileName,
                attachment.mimeType,
                null,
                attachment.isFlagged,
            )
        }
        val links = (
            viewModel.attachmentsLiveData.value
                ?.filter { it.attachmentType == AttachmentType.LINK } ?: emptyList()
            ).map { attachment -> Link(attachment.url) }
        // Picked files go back to callback type 5 and picked links to type 6; both append to the
        // view model's attachment flow.
        openAttachmentsSheet(
            manager,
            ArrayList(files),
            ArrayList(links),
            "assignments",
            SubmitAssignmentCallback(fragment, 5),
            SubmitAssignmentCallback(fragment, 6),
        )
    }

    /**
     * The clicked view is ignored; only type decides the action.
     */
    override fun onClick(v: View?) {
        when (type) {
            0 -> { onToggleDetailsClicked() }
            1 -> { onNavigateToSubmitClicked() }
            2 -> { onUpdateHasChangesClicked() }
            3 -> { onSubmitClicked() }
            4 -> { onUpdateHasChangesClicked() }
            5 -> { onToggleDetailsClicked() }
            else -> { onAddAttachmentClicked() }
        }
    }

    private val viewModel get() = fragment.viewModel
    /**
     * Read on every click and unwrapped with !!, so clicks must arrive only while the fragment's
     * binding is set.
     */
    private val binding get() = fragment.binding!!
}
