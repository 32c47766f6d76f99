/*
 * Applies values observed from ViewAssignmentFragment's view model to its view binding, and
 * caseIndex, fixed per instance, sets which value type is expected and how it is cast. Cases 0 to
 * 9 cover assignment details, snackbars for errors and for save or submit events, attachment
 * preview navigation, review and loading indicators, leaving the screen and the title. Any other
 * index, such as the 10 passed by AssignmentCollector, reacts to WorkManager state. Most branches
 * read fragment.binding with !!, so they need the view binding to exist when a value arrives.
 */
package app.submit.assignment

import analytics.tasks.AppUtils
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.work.WorkInfo
import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.submit.assignment.AssignmentUI
import com.branelor.submit.assignment.ViewAssignmentFragment
import ui.AnyUiText as UiText
import views.hideSnackbar
import app.media.showSnackbar
import app.media.showSnackbarRes

// Observer callbacks of ViewAssignmentFragment, chosen by caseIndex.
class AssignmentObserver(
    val fragment: ViewAssignmentFragment,
    val caseIndex: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (caseIndex) {
            0 -> { // assignment details
                val data = value as AssignmentUI
                val binding = fragment.binding!!

                // The whole screen stays hidden until details with a non-empty id arrive.
                binding.root.isVisible = data.id.isNotEmpty()

                // An empty submission text shows the placeholder string instead.
                binding.materialText.text = data.submission.content.content.ifEmpty { fragment.getString(
                    R.string.assignment_submission_empty_text
                ) }

                binding.cvGrade.isVisible = data.submission.grade.isNotEmpty()
                // The grade and maxPoints fill the format string's first and second arguments, and
                // the text is set even while cvGrade is hidden.
                binding.subtitleText.text = String.format(fragment.getString(
                    R.string.assignment_grade_x_compared_to_y), data.submission.grade, data.maxPoints)

                binding.labelText.text = data.submission.feedback

                // The submission's attachments and the assignment's own attachments, bound further
                // down, go to separate views, and each view is hidden when its list is empty.
                binding.etlAttachments.isVisible =
                    data.submission.content.attachments.isNotEmpty()
                binding.etlAttachments.bindAttachments(data.submission.content.attachments)

                // Clicks go to AssignmentClickListener case 1.
                binding.etlAttachments.setOnClickListener(AssignmentClickListener(fragment, 1))

                binding.detailText.text = data.title
                binding.labelText.contentDescription = data.title

                binding.tvInstructions.apply {
                    contentDescription = data.instructions
                    // Empty instructions hide the view but are still passed to setExpandableText.
                    isVisible = data.instructions.isNotEmpty()
                    setExpandableText(data.instructions)
                }

                binding.bOptions.apply {
                    // gradeState is read once for each details emission. The chip shows its
                    // toString text, and the colour is colorPrimaryWithOpacity only for
                    // GradeState.Reviewed.
                    isVisible = fragment.viewModel.gradeState.value == GradeState.Graded
                    text = fragment.viewModel.gradeState.value.toString()
                    setChipBackgroundColor(
                        ContextCompat.getColorStateList(
                            fragment.requireContext(),
                            if (fragment.viewModel.gradeState.value == GradeState.Reviewed) R.color.colorPrimaryWithOpacity else R.color.colorPrimary
                        )
                    )
                }

                binding.attachmentsList.isVisible = data.attachments.isNotEmpty()
                binding.attachmentsList.bindAttachments(data.attachments)

                binding.progress.contentDescription = data.formattedDueDate
                binding.progress.text = data.formattedDueDate

                // A null submission state counts as not submitted, so the card is shown.
                binding.cvYourSubmission.isVisible = !(fragment.viewModel.submissionState.value?.isSubmitted ?: false)
            }
            1 -> { // error message
                val error = value as Int?
                val binding = fragment.binding!!
                // The value is a string resource id handed to showSnackbarRes.
                binding.root.showSnackbarRes(error!!, true)
            }
            2 -> { // error visibility
                val isError = value as Boolean?
                if (isError != null) {
                    fragment.binding!!.root.hideSnackbar()
                }
            }
            3 -> { // assignment saved
                val snackbar = value as UiText?
                if (snackbar != null) {
                    // Only a true result from getContentIfNotHandled shows the snackbar and resets
                    // questionView, while null or false does nothing.
                    val handled = snackbar.getContentIfNotHandled() as Boolean?
                    if (handled == true) {
                        fragment.binding!!.root.showSnackbar(
                            fragment.getString(R.string.assignment_saved), true)
                        fragment.binding!!.questionView.reset()
                    }
                }
            }
            4 -> { // assignment submitted
                val snackbar = value as UiText?
                if (snackbar != null) {
                    val handled = snackbar.getContentIfNotHandled() as Boolean?
                    if (handled == true) {
                        // The teacher's name comes from assignmentLive. With no value or no
                        // teacher, null is passed as the format argument.
                        fragment.binding!!.root.showSnackbar(
                            fragment.getString(R.string.assignment_submitted,
                                    (fragment.viewModel.assignmentLive.value as AssignmentUI?)
                                        ?.teacher?.fullName),
                            false)
                        fragment.binding!!.questionView.reset()
                    }
                }
            }
            5 -> { // open attachment preview
                val position = value as Int?
                if (position != -1) {
                    // When attachmentsLive has no value, an empty array is passed as the
                    // attachments.
                    fragment.binding!!.root.findNavController().navigate(
                        R.id.jump_from_assignment_to_attachment,
                        bundleOf(
                            "attachments" to (fragment.viewModel.attachmentsLive.value
                                ?: emptyList<AttachmentUI>()).toTypedArray(),
                            "position" to position!!,
                            "download_button_enabled" to true),
                        null,
                        null
                    )
                    // Resetting to -1 returns attachmentPosition to the value this branch skips.
                    fragment.viewModel.attachmentPosition.value = -1
                }
            }
            6 -> { // review mode
                val isInReviewMode = value as Boolean?
                fragment.binding!!.imageView.isVisible = isInReviewMode!!
            }
            7 -> { // button loading
                val buttonLoading = value as Boolean?
                fragment.binding!!.progressIndicatorContainer.isVisible = buttonLoading ?: false
            }
            8 -> { // leaving the screen, confirm first if a response would be lost
                val isInReviewMode = value as Boolean
                // A confirm dialog appears only in review mode when the submission is not marked
                // submitted. Confirming runs AssignmentCallback case 1, which uploads attachments
                // and then navigates up. In every other case the screen is left at once.
                if (isInReviewMode && (fragment.viewModel.submissionState.value?.isSubmitted != true)) {
                    AppUtils.showConfirmDialog(
                        fragment.requireContext(),
                        R.string.alert_alert_title,
                        R.string.clear_submission_response_body,
                        AssignmentCallback(fragment, 1)
                    )
                } else {
                    fragment.findNavController().navigateUp()
                }
            }
            9 -> { // view title
                val viewTitle = value as String?
                fragment.binding!!.root.announceForAccessibility(viewTitle)
                fragment.binding!!.toolbar.title = viewTitle
            }
            else -> { // message thread work state
                // Only FAILED and SUCCEEDED lead to a view model call, so states such as ENQUEUED
                // or RUNNING pass without effect.
                val info = value as WorkInfo
                if (info.state == WorkInfo.State.FAILED) {
                    fragment.viewModel.emitDone()
                }
                if (info.state == WorkInfo.State.SUCCEEDED) {
                    fragment.viewModel.onMessageThreadCreated()
                }
            }
        }
    }
}
