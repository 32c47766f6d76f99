package attachmentimages

import android.widget.ImageView
import app.auth.login.AppConfig
import com.branelor.attachments.ui.models.AttachmentUI

/** Shows the icon of [attachment]'s kind of file (from its MIME type). */
fun ImageView.loadAttachmentIcon(attachment: AttachmentUI) = AppConfig.bindAttachmentIcon(this, attachment)
