package app.ui.files

import android.widget.ImageView
import app.documents.DocumentType
import com.branelor.app.R
import com.branelor.attachments.ui.models.AttachmentUI

/** Shows the icon of [attachment]'s kind of file: a PDF, a picture, or any other file. */
fun ImageView.bindFileIcon(attachment: AttachmentUI) {
    setImageResource(
        when (attachment.fileType) {
            DocumentType.PDF -> R.drawable.ic_attachment_pdf
            DocumentType.IMAGE -> R.drawable.ic_attachment_image
            else -> R.drawable.ic_attachment_file
        }
    )
}
