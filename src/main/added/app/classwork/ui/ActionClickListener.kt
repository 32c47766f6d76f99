package app.classwork.ui

import android.view.View
import com.branelor.attachments.ui.models.AttachmentUI
import dorneza.AttachmentAdapter

/**
 * Stands in for the first-commit kind-merged ActionClickListener (src/main/java/app/classwork/ui),
 * whose branches reach the classwork, stream, staff and attachments lists: only the remove button
 * of a file added to a forms V2 file question ([kind] is the question's position). Drop it when
 * the first-commit class comes in.
 */
class ActionClickListener(val owner: Any, val extra: Any, val kind: Int, val type: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        val adapter = owner as AttachmentAdapter
        adapter.viewModel.removeFile(kind, extra as AttachmentUI)
    }
}
