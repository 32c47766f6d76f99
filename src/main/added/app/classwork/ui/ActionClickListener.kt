package app.classwork.ui

import android.view.View
import com.branelor.attachments.ui.models.AttachmentUI
import dorneza.AttachmentAdapter

/**
 * Stands in for the first-commit kind-merged ActionClickListener (src/main/java/app/classwork/ui),
 * whose branches reach the classwork, stream, staff and attachments lists: only the remove button
 * of a file added to a forms V2 file question ([kind] is the question's position), and a stream
 * card's latest picture ([owner] the stream's card adapter, [extra] the card, [kind] the picture's
 * position): it opens in the attachment viewer. Drop it when the first-commit class comes in.
 */
class ActionClickListener(val owner: Any, val extra: Any, val kind: Int, val type: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (owner is app.attachments.adapter.AttachmentsAdapter) {
            // An announcement's files open without the download button, an assignment's with it.
            when (extra) {
                is items.AttachmentGroupItem -> owner.attachmentClick(extra.attachments, kind, false)
                else -> owner.attachmentClick((extra as items.AssignmentAttachmentItem).attachments, kind, true)
            }
            return
        }
        val adapter = owner as AttachmentAdapter
        adapter.viewModel.removeFile(kind, extra as AttachmentUI)
    }
}
