/*
 * Reports a tapped attachment to the adapter as a click with the flag true, passing the assignment
 * item's attachment list and the attachment's position in it.
 */
package app.attachments.adapter

import com.branelor.attachments.ui.models.AttachmentUI
import items.AssignmentAttachmentItem

class AttachmentSelectAction(
    // Every value of type runs the same action.
    val type: Int,
    private val adapter: AttachmentsAdapter,
    private val item: AssignmentAttachmentItem
) : (AttachmentUI) -> Unit {
    /**
     * indexOf finds the first equal entry, and gives -1 when there is none.
     */
    override fun invoke(attachment: AttachmentUI) =
        adapter.attachmentClick(item.attachments, item.attachments.indexOf(attachment), true)
}
