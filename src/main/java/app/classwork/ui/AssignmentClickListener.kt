/*
 * Handles a click on a classwork card. Kind 0 opens its attachments; otherwise the card emits one
 * navigation action to the adapter's view model, chosen by due text, review state and lateness.
 */
package app.classwork.ui

import android.view.View
import analytics.tasks.formatCalendar
import analytics.tasks.formatCalendarLong
import app.submit.assignment.PreviewGoogleClassroomDirections
import assignments.SubmitAssignmentAction
import app.submit.assignment.ViewAssignmentAction
import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.submit.assignment.AssignmentUI

class AssignmentClickListener(private val kind: Int, private val owner: ClassworkAdapter, private val item: ItemTypeC) : View.OnClickListener {
    override fun onClick(view: View?) {

        // Kind 0 opens the item's attachments; any other kind opens the assignment.
        if (kind == 0) {
            owner.attachmentsClick(item.attachments)
            return
        }

        val viewModel = this.owner.viewModel

        // Items with a due text open a preview built from the item, with both the short and the
        // long form of the due date.
        if (item.dueText.isNotEmpty()) {
            val date = item.dueDate
            val label = date.formatCalendar()
            val subtitle = date.formatCalendarLong()
            var attachments = item.attachments
            // Each link string becomes an attachment whose id, name and URL are all that link,
            // tagged with the LINK mime type and appended after the file attachments.
            attachments = attachments + (item.links.map {
                AttachmentUI(
                    id = it,
                    file_name = it,
                    public_url = it,
                    mime_type = "LINK"
                )
            })
            viewModel.emit(
                PreviewGoogleClassroomDirections(
                    AssignmentUI(
                        assignmentIcon = item.notes,
                        dueDate = label,
                        assignmentTitle = item.title,
                        assignmentName = item.subtitle,
                        assignmentAttachments = attachments,
                        long_form_date = subtitle
                    )
                )
            )

        } else {

            // A late item takes the view path even when it has not been reviewed.
            if ( item.submission.status == ItemStatus.REVIEWED || item.isLate) {
                viewModel.emit(ViewAssignmentAction(item.id))
            } else {

                viewModel.emit(SubmitAssignmentAction(item.id))
            }
        }
    }
}
