package attachments.list

import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.chat.ui.models.MessageUI

/** What the thread screen does with the files of the message being written and of the messages shown. */
interface AttachmentListener2 {
    fun onAttachmentRemoved(attachment: AttachmentUI)

    fun onAttachmentDownload(attachment: AttachmentUI)

    fun onAttachmentOptionsRequested(message: MessageUI, attachment: AttachmentUI, isAnnouncement: Boolean)

    fun onAttachmentPreview(attachment: AttachmentUI)

    fun onQueuedAttachmentRemoved(attachment: AttachmentUI)

    /** A picked file is opened: it is previewed. */
    fun onAttachmentOpen(attachment: AttachmentUI) = onAttachmentPreview(attachment)

    /** A picked file is dismissed: it leaves the message being written (whichever of its lists holds it). */
    fun onAttachmentDismiss(attachment: AttachmentUI) {
        onAttachmentRemoved(attachment)
        onQueuedAttachmentRemoved(attachment)
    }

    /** Picks files to attach. */
    fun chooseFile() {}
}
