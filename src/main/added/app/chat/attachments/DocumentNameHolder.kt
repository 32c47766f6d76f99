package app.chat.attachments

import android.view.View
import com.branelor.attachments.ui.models.AttachmentUI

/**
 * The options button of a message's attachment row (kind 0 audio, 1 file, 2 image, 3 the image's
 * button on the user's own messages): the attachment's options open for its message.
 */
class DocumentNameHolder(
    private val adapter: AttachmentAdapter,
    private val attachment: AttachmentUI,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        adapter.listener.onMessageAttachmentClick(adapter.message, attachment, false)
    }
}
