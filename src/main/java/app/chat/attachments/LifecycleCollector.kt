/*
 * Keeps the fragment's adapter fed from the view model's paging flow while the fragment is at
 * least STARTED. repeatOnLifecycle cancels collection when the lifecycle drops below STARTED and
 * restarts it on return, and collectLatest cancels an unfinished submit when newer data arrives.
 */
package app.chat.attachments

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.branelor.chat.ui.attachments.MessagesThreadAttachmentsFragment
import kotlinx.coroutines.flow.collectLatest

suspend fun LifecycleCollector(frag: MessagesThreadAttachmentsFragment) {
    frag.repeatOnLifecycle(Lifecycle.State.STARTED) {
        frag.viewModel.pagingFlow.collectLatest { list ->
            frag.adapter.submitData(list)
        }
    }
}
