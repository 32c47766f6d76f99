package extensions

import app.documents.DocumentType
import com.branelor.attachments.ui.models.AttachmentUI
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** True for a null or empty list. */
fun List<*>?.hasNoItems(): Boolean = isNullOrEmpty()

/** A post's files are all pictures (taken or picked): its cards label them as photos. */
fun List<AttachmentUI>.isStreamAttachmentCaptured(): Boolean = isNotEmpty() && all { it.fileType == DocumentType.IMAGE }

/** A date ("yyyy-MM-dd", optionally with a time) that falls on today. */
fun String?.isDateToday(): Boolean {
    if (this.isNullOrEmpty() || this.length < 10) return false
    return this.substring(0, 10) == SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
}
