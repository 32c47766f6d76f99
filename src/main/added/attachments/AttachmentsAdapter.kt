package attachments

import com.branelor.attachments.ui.models.AttachmentUI

/** Hands a tapped attachment to [onAttachmentClick] while [clickEnabled]. */
class AttachmentsAdapter(val onAttachmentClick: (AttachmentUI) -> Unit) {
    var clickEnabled = true
}
