/*
 * Handles one-argument callbacks for the classwork list: kind 0 queues attachments and requests
 * storage write permission, and any other kind reloads the list.
 */
package app.classwork.ui

import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.classwork.ui.ClassworkListFragment
import events.RefreshEvent
import kotlin.jvm.functions.Function1

class ClassworkListCallbacks(
    val fragment: ClassworkListFragment,
    val kind: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val attachments = p1 as List<AttachmentUI>
                // Cleared first so only the latest request's attachments wait for the permission
                // result.
                fragment.pendingDownloads.clear()
                fragment.pendingDownloads.addAll(attachments)
                fragment.resultLauncher.launch(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            else -> {
                p1 as RefreshEvent
                // Invalidating makes paging load fresh data; when there is no paging source,
                // nothing happens.
                fragment.viewModel.sourceFactory.pagingSource?.invalidate()
            }
        }
    }
}
