package attachmentitems

import com.branelor.attachments.ui.models.AttachmentUI

/** A row's attachments, opened together in the gallery from the first one. */
data class AttachmentsItem(val attachments: List<AttachmentUI>)
