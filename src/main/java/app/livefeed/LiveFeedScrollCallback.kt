/*
 * Long callback whose behaviour is picked by index: index 0 passes the value to selectItem, while
 * any other index treats it as a post id and scrolls the fragment's list to that post.
 */
package app.livefeed

import com.branelor.media.livefeed.ui.LiveFeedFragment
import app.events.ui.PostDispatchTask

class LiveFeedScrollCallback(
    private val fragment: LiveFeedFragment,
    private val index: Int,
) : (Long) -> Unit {
    override fun invoke(value: Long) {
        when (index) {
            0 -> {
                fragment.viewModel().selectItem(value)
            }
            else -> {
                val id = value
                val currentList = fragment.liveFeedAdapter.snapshot()

                // indexOfFirst gives -1 when no loaded item has this id.
                val postIndex = currentList.indexOfFirst { it?.id == id }

                // Both a missing id (-1) and a post already at position 0 take the else branch and
                // scroll back to the top. A post at position 5 jumps there, and the task is posted
                // so it runs after that jump is laid out.
                if (postIndex > 0) {
                    fragment.classInfoBinding?.let { binding ->
                        binding.recyclerView.apply {
                            scrollToPosition(postIndex)
                            post(
                                PostDispatchTask(postIndex, 4, binding)
                            )
                        }
                    }
                } else {
                    fragment.classInfoBinding?.recyclerView?.smoothScrollToPosition(0)
                    fragment.classInfoBinding?.appBarLayout?.setExpanded(true)
                }
            }
        }
    }
}
