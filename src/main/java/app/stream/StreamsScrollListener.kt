/*
 * On each scroll callback, saves the first visible position to the view model. Only when the list
 * really moved does it also report the last visible position and the adapter item there. The
 * layout manager is read from the binding, not from the recyclerView argument.
 */
package app.stream

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.branelor.rooms.streams.ui.StreamsFragment

import databinding.EventItemBinding
import items.AttachmentListItem

/**
 * Reports scroll positions of the stream list to the view model.
 */
class StreamsScrollListener(
    private val binding: EventItemBinding,
    private val fragment: StreamsFragment,
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val lm = (binding.recyclerView as RecyclerView).getLayoutManager() as LinearLayoutManager
        val viewModel = fragment.viewModel
        val firstVisible = lm.findFirstVisibleItemPosition()
        viewModel.scrollState.savePosition(firstVisible)
        val lastVisible = lm.findLastVisibleItemPosition()
        if (dx != 0 || dy != 0) {
            // peek reads the item without triggering a page load.
            val item = fragment.adapter.peek(lastVisible) as AttachmentListItem?
            fragment.viewModel.onItemVisible(lastVisible, item)
        }
    }
}
