/*
 * Turns values observed from the fragment's view model into view updates, navigation, snackbars
 * and view-model calls. A single class acts as a function taking Any?, and the integer type given
 * at construction decides, in invoke, which private handler gets the value after a cast, so each
 * observer gets its own instance. Handlers fetch the view model and the binding through getters on
 * every call, so they must run only while the fragment's binding is set. Instances of types 5 and
 * 6 are also handed to the attachments sheet, where they append picked files and links to the view
 * model's attachment flow.
 */
package app.submit.assignment

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.viewModelScope
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.work.WorkInfo
import app.attachments.upload.Link
import app.media.hideKeyboard
import app.media.loadImage
import app.media.showSnackbar
import app.media.showSnackbarRes
import com.branelor.attachments.provider.domain.Attachment
import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.submit.assignment.AssignmentUI
import com.branelor.submit.assignment.SubmitAssignmentFragment
import dialogs.showConfirmDialog
import events.Event
import extensions.orFalse
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import mapper.toAttachmentUi
import extensions.orZero

/**
 * Observer callbacks of [SubmitAssignmentFragment]; [type] selects which one runs.
 */
class SubmitAssignmentCallback(
    val fragment: SubmitAssignmentFragment,
    val type: Int,
) : (Any?) -> Unit {
    private fun onLoadingChanged(isLoading: Boolean?) {
        binding.progressIndicatorContainer.isVisible = isLoading.orFalse()
    }

    private fun onHasChangesChanged(hasChanges: Boolean) {
        // With pending changes and no load running, leaving is first confirmed in a dialog whose
        // answer goes to ExitConfirmCallback of type 1; a null UI state counts as not loading. In
        // every other case the fragment navigates up at once.
        if (hasChanges && !viewModel.uiStateLiveData.value?.isLoading.orFalse()) {
            showConfirmDialog(
                fragment.requireContext(),
                2132017371,
                2132017370,
                ExitConfirmCallback(fragment, 1),
            )
        } else {
            fragment.findNavController().navigateUp()
        }
    }

    private fun onTitleChanged(assignmentTitle: String?) {
        // Screen readers hear the new title when it arrives, as well as seeing it in the tab
        // layout.
        binding.root.announceForAccessibility(assignmentTitle)
        binding.tabLayout.title = assignmentTitle
    }

    /**
     * Refills every assignment view from one AssignmentUI. The root stays hidden while the
     * assignment id is empty. Status, draft text and the loading flag are read from the view
     * model's current values at this moment and are not observed here, so later changes to them
     * alone do not re-run this.
     */
    private fun onAssignmentChanged(assignment: AssignmentUI) {
        val fileRequired = assignment.fileRequired
        binding.apply {
            root.isVisible = assignment.id.isNotEmpty()
            questionCard.setTeacherHint(assignment.teacher.fullName)
            val date = assignment.formattedDueDate
            subtitleText.text = date
            subtitleText.contentDescription = date
            tvFileRequired.isVisible = fileRequired
            ivFileRequired.isVisible = fileRequired
            val teacherName = assignment.teacher.fullName
            ivAvatar.contentDescription = teacherName
            loadImage(
                ivAvatar,
                assignment.teacher.avatarUrl,
                assignment.teacher.fullName,
            )
            val teacherLabel = assignment.teacher.fullName
            labelOne.contentDescription = teacherLabel
            labelOne.text = assignment.teacher.fullName
            labelOne.labelFor = ivAvatar.id
            val createDate = assignment.formattedCreateDate
            titleText.contentDescription = createDate
            titleText.text = assignment.formattedCreateDate
            val title = assignment.title
            labelTwo.contentDescription = title
            labelTwo.text = assignment.title
            val instructions = assignment.instructions
            tvInstructions.contentDescription = instructions
            tvInstructions.isVisible = assignment.instructions.isNotEmpty()
            tvInstructions.setExpandableText(assignment.instructions)
            // The options chip is visible only for Overdue, but its text and description always
            // follow the status, and Reviewed picks a different background color resource.
            val status = viewModel.statusLiveData.value
            bOptions.isVisible = status == SubmissionStatus.Overdue
            bOptions.contentDescription = status.toString()
            bOptions.text = status.toString()
            val context = fragment.requireContext()
            val chipBackground = if (status == SubmissionStatus.Reviewed) {
                2131100531
            } else {
                2131099712
            }
            bOptions.chipBackgroundColor = ContextCompat.getColorStateList(context, chipBackground)
            attachmentList.setAttachments(assignment.attachments)
            cvYourSubmission.isVisible = !viewModel.uiStateLiveData.value?.isLoading.orFalse()
            val draftText = viewModel.draftTextLiveData.value
            // The draft is put back into the input and the cursor goes to its end; a null draft
            // gives position 0 through orZero.
            inputView.setText(draftText)
            inputView.setSelection(draftText?.length.orZero())
            llButtons.isVisible = !viewModel.uiStateLiveData.value?.isLoading.orFalse()
            val submission = assignment.submission
            // Cancel and create buttons disappear once the submission is reviewed.
            bCancel.isVisible = !submission.reviewed
            bCreate.isVisible = !submission.reviewed
        }
    }

    private fun onSnackbarMessage(sheetLaunchError: Int?) {
        showSnackbarRes(binding.root, sheetLaunchError!!, true)
    }

    private fun onFileAdded(file: List<Attachment>?) {
        // Null means nothing was picked. Only the first file of the list is converted and appended
        // to the end of the current attachments.
        if (file != null) {
            val attachmentUi = file.first().toAttachmentUi()
            // A new list is built rather than the current one changed, so the flow receives a
            // different value and emits it.
            viewModel.attachmentsFlow.update { current ->
                val updated = current.toMutableList()
                updated.add(attachmentUi)
                updated
            }
        }
    }

    private fun onLinkAdded(link: Link?) {
        if (link != null) {
            val url = link.url
            // A link attachment uses the URL for all three of its first fields and is typed
            // "LINK".
            val attachmentUi = AttachmentUI(url, url, url, "LINK")
            viewModel.attachmentsFlow.update { current ->
                val updated = current.toMutableList()
                updated.add(attachmentUi)
                updated
            }
        }
    }

    private fun onInputsEnabled(inputsEnabled: Boolean?) {
        // Any non-null value, true or false, hides the keyboard.
        if (inputsEnabled != null) {
            hideKeyboard(binding.root)
        }
    }

    private fun onAttachmentsChanged(attachments: List<AttachmentUI>?) {
        fragment.adapter.submitList(attachments)
    }

    private fun onSheetCtaType(sheetCtaType: SheetCtaType?) {
        val textRes = when (sheetCtaType) {
            SheetCtaType.EditAnswer -> 2132018140
            SheetCtaType.NewSubmission -> 2132018045
            SheetCtaType.NewUnsubmission -> 2132017767
            // With no CTA type the button gets the same label as EditAnswer.
            null -> 2132018140
        }
        binding.bCreate.text = fragment.getString(textRes)
    }

    private fun onPostingError(event: Event<Boolean>?) {
        // Acts only when the event's unhandled content is true: shows an error snackbar and
        // enables the question card inputs again.
        if (event != null && event.getContentIfNotHandled() == true) {
            showSnackbar(
                binding.root,
                fragment.getString(2132017453),
                true,
            )
            binding.questionCard.enableInputs()
        }
    }

    private fun onSubmitSuccess(event: Event<Boolean>?) {
        if (event != null && event.getContentIfNotHandled() == true) {
            // The teacher's name is formatted into the success text; with no assignment loaded,
            // null is passed.
            val teacherName = viewModel.assignmentLiveData.value?.teacher?.fullName
            showSnackbar(
                binding.root,
                fragment.getString(2132017806, teacherName),
                false,
            )
            binding.questionCard.enableInputs()
        }
    }

    private fun onPreviewAttachment(previewAttachmentIndex: Int?) {
        // -1 means no preview is requested. The bundle carries the current attachments as a
        // parcelable array, the tapped position and an enabled download button; after navigating,
        // the index goes back to -1 so the same selection does not open the preview again when
        // observed later.
        if (previewAttachmentIndex != -1) {
            val navController = binding.root.findNavController()
            val attachments = viewModel.attachmentsLiveData.value ?: emptyList()
            val bundle = Bundle()
            bundle.putParcelableArray("attachments", attachments.toTypedArray())
            bundle.putInt("position", previewAttachmentIndex!!)
            bundle.putBoolean("download_button_enabled", true)
            navController.navigate(R.id.show_preview_attachments_dialog, bundle, null, null)
            viewModel.selectedAttachmentIndex.value = -1
        }
    }

    private fun onHasErrors(hasErrors: Boolean) {
        binding.imageThree.isVisible = hasErrors
    }

    private fun onWorkInfo(workInfoState: WorkInfo) {
        // FAILED ends the pending state through emitDone. SUCCEEDED launches uploadAttachments in
        // the view model's scope, so the upload is tied to the view model rather than to this
        // callback. Other states do nothing.
        if (workInfoState.state == WorkInfo.State.FAILED) {
            viewModel.emitDone()
        }
        val status = workInfoState.state
        val status2 = WorkInfo.State.SUCCEEDED
        if (status == status2) {
            val model = viewModel
            model.viewModelScope.launch { model.uploadAttachments() }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        when (type) {
            0 -> onLoadingChanged(p1 as Boolean?)
            1 -> onHasChangesChanged(p1 as Boolean)
            2 -> onTitleChanged(p1 as String?)
            3 -> onAssignmentChanged(p1 as AssignmentUI)
            4 -> onSnackbarMessage(p1 as Int?)
            5 -> onFileAdded(p1 as List<Attachment>?)
            6 -> onLinkAdded(p1 as Link?)
            7 -> onInputsEnabled(p1 as Boolean?)
            8 -> onAttachmentsChanged(p1 as List<AttachmentUI>?)
            9 -> onSheetCtaType(p1 as SheetCtaType?)
            10 -> onPostingError(p1 as Event<Boolean>?)
            11 -> onSubmitSuccess(p1 as Event<Boolean>?)
            12 -> onPreviewAttachment(p1 as Int?)
            13 -> onHasErrors(p1 as Boolean)
            else -> onWorkInfo(p1 as WorkInfo)
        }
    }

    private val viewModel get() = fragment.viewModel
    private val binding get() = fragment.binding!!
}
