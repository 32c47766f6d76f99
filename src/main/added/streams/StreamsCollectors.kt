package streams

import android.view.View
import androidx.paging.LoadState
import app.media.ViewUtils
import app.ui.FailureResult
import app.ui.TranslatingState
import com.branelor.rooms.streams.ui.StreamsFragment
import databinding.EventItemBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import results.SuccessResult
import kotlin.coroutines.Continuation

/**
 * The stream's cards: hands the view model's pages to the screen's adapter, and follows the
 * adapter's loads (the view model's loading state, the refresh spinner, the cards for the empty state).
 */
class StreamsContentCollector(
    private val binding: EventItemBinding,
    @Suppress("UNUSED_PARAMETER") view: View,
    private val fragment: StreamsFragment,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = coroutineScope {
        val viewModel = fragment.viewModel
        val adapter = fragment.adapter
        launch {
            adapter.loadStateFlow.collect { states ->
                val refresh = states.refresh
                viewModel.loading.value = refresh is LoadState.Loading
                if (refresh is LoadState.NotLoading) {
                    binding.streamRefresh.isRefreshing = false
                    viewModel.updatesData.value = adapter.snapshot().items
                } else if (refresh is LoadState.Error) {
                    binding.streamRefresh.isRefreshing = false
                    viewModel.updatesData.value = emptyList()
                }
            }
        }
        viewModel.streams.collectLatest { adapter.submitData(it) }
    }
}

/** The stream list's progress: shown while the stream loads. */
class StreamsStateCollector(
    private val binding: EventItemBinding,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (Any?) -> Unit {
    override suspend fun invoke(loading: Any?) {
        binding.waitListProgress.visibility = if (loading == true) View.VISIBLE else View.GONE
    }
}

/**
 * A post's translation as the stream screen shows it: the progress while it loads, a message
 * when it failed.
 */
class SubmitEmailAction(
    private val binding: EventItemBinding,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (Any?) -> Unit {
    override suspend fun invoke(event: Any?) {
        binding.progress.visibility = if (event is TranslatingState) View.VISIBLE else View.GONE
        if (event is FailureResult) {
            ViewUtils.showSnackbar(binding.root, binding.root.context.getString(com.branelor.rooms.R.string.stream_translate_error), false, 14)
        }
    }
}

/** A translated (or restored) post: its card shows the new text. */
class StreamsEventCollector(
    private val fragment: StreamsFragment,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (Any?) -> Unit {
    override suspend fun invoke(event: Any?) {
        if (event is SuccessResult<*>) {
            val index = fragment.adapter.snapshot().items.indexOf(event.data)
            if (index >= 0) fragment.adapter.notifyItemChanged(index)
        }
    }
}
