/*
 * Reports a tapped attachment to the adapter as a click with the flag false, passing its group
 * item's attachment list and the attachment's position in it.
 */
package app.attachments.adapter

import com.branelor.attachments.ui.models.AttachmentUI
import items.AttachmentGroupItem

class AttachmentDeselectAction(
    private val item: AttachmentGroupItem,
    private val adapter: AttachmentsAdapter,
    // Every value of type runs the same action.
    val type: Int
) : (AttachmentUI) -> Unit {
    /**
     * An attachment missing from the list gives index -1, which is passed on unchanged.
     */
    override fun invoke(attachment: AttachmentUI) =
        adapter.attachmentClick(item.attachments, item.attachments.indexOf(attachment), false)
}
