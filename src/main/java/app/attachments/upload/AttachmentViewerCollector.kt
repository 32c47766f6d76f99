/*
 * Rebuilds the viewer's swipe adapter each time the fragment's view model emits an attachment. The
 * class is itself a suspending function of a coroutine scope, so a caller can launch it directly;
 * invoke ignores the scope and only collects, suspending for as long as the flow keeps running.
 */
package app.attachments.upload

import com.branelor.attachments.AttachmentViewerFragment
import com.branelor.attachments.ui.models.AttachmentUI
import databinding.AttachmentViewerBinding as FragmentAttachmentViewerBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class AttachmentViewerCollector(
    private val fragment: AttachmentViewerFragment,
    private val binding: FragmentAttachmentViewerBinding,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = collect()

    suspend fun collect() {
        fragment.viewModel.attachment
            .collect(
                FlowCollector<AttachmentUI?> { state ->
                    state?.let { constructSwipeAdapter(it) }
                }
            )
    }

    // The collector only works on the view binding.
    private fun constructSwipeAdapter(attachment: AttachmentUI) {
        val swipeAdapter =
            RoomVMSwipeAdapter(
                context = binding.root.context,
                attachment = attachment,
            )
        binding.attachmentViewer.adapter = swipeAdapter
    }
}
