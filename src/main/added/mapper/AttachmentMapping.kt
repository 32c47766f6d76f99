package mapper

import com.branelor.attachments.provider.domain.Attachment
import com.branelor.attachments.ui.models.AttachmentUI
import mappers.AttachmentsUiDataMapper

/** The attachment as the screens list it. */
fun Attachment.toAttachmentUi(): AttachmentUI = AttachmentsUiDataMapper().toAttachmentUi(this)
