/*
 * Callbacks for attachment actions. Only onAttachmentOpen must be implemented, and the other four
 * default to doing nothing.
 */
package attachments.list

import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.chat.ui.models.MessageUI

interface AttachmentListener {

   fun onAttachmentOpen(attachment: AttachmentUI)

    fun onAttachmentDismiss(attachment: AttachmentUI) {}

    fun onAttachmentPreview(attachment: AttachmentUI) {}

    fun onAttachmentSelect(attachment: AttachmentUI) {}

    fun onMessageAttachmentClick(message: MessageUI, attachment: AttachmentUI, index: Boolean) {}

}
