package app.attachments.adapter

import android.view.View
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.stream.TranslatePostJob
import items.AssignmentAttachmentItem

class AttachmentClickListener(
    // 0 downloads the attachments, 1 forwards the item to the view model, other values start the post job.
    val type: Int,
    private val adapter: AttachmentsAdapter,
    private val item: AssignmentAttachmentItem
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> adapter.downloadAll(item.attachments)
            1 -> adapter.viewModel.onItemClick(item)
            else -> {
                val viewModel = adapter.viewModel
                // Each click launches a new TranslatePostJob in viewModelScope, so the job is
                // cancelled when the view model is cleared. Repeated clicks start jobs that can
                // overlap.
                viewModel.viewModelScope.launch(block = TranslatePostJob(viewModel, item, null))
            }
        }
    }
}
