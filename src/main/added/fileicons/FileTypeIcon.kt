package fileicons

import android.widget.ImageView
import app.ui.files.bindFileIcon
import com.branelor.attachments.ui.models.AttachmentUI

/** Shows the icon of [attachment]'s kind of file. */
fun ImageView.setFileTypeIcon(attachment: AttachmentUI) = bindFileIcon(attachment)
