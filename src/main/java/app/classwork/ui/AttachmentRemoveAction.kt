/*
 * Forwards the card's attachment list and the given attachment's index to the adapter; an absent
 * attachment yields index -1.
 */
package app.classwork.ui

import com.branelor.attachments.ui.models.AttachmentUI

class AttachmentRemoveAction(private val owner: ClassworkAdapter, private val item: ItemTypeC) : (AttachmentUI) -> Unit {
    override fun invoke(attachment: AttachmentUI) {
        val index = item.attachments.indexOf(attachment)
        owner.attachmentClick(item.attachments, index)
    }
}
