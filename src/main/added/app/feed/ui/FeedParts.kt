package app.feed.ui

import android.view.View
import com.branelor.media.combined.feed.ui.CombinedFeedFragment
import databinding.ClassInfoBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation

/** Hands the feed's pages to the list and shows the list or its no-posts text by the load state. */
class FeedItemsCollector(
    private val binding: ClassInfoBinding,
    private val fragment: CombinedFeedFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch { with(AdapterListCollector(fragment)) { collectAdapterList() } }
        AdapterStateCollector(binding, fragment).collectAdapterState()
    }
}

/** The notification prompt's buttons: kind 0 asks for the permission, any other kind dismisses the prompt. */
class PermissionPromptAction(
    private val binding: ClassInfoBinding,
    private val fragment: CombinedFeedFragment,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        if (kind == 0) {
            fragment.pushPermissionObserver.requestPermission(fragment.requireContext())
        } else {
            binding.permissionEmbedded.visibility = View.GONE
            fragment.viewModel.notificationPermissionHidden.value = true
        }
    }
}
