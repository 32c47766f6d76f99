package collectors

import databinding.ClassworkListBinding
import databinding.NewsBinding
import kotlinx.coroutines.flow.FlowCollector

/**
 * Shows each loading flag on a screen's pull-to-refresh spinner. [kind] names the screen: 6 the
 * news list ([NewsBinding]), 8 the documents list ([ClassworkListBinding]).
 */
class BindingCollector(private val kind: Int, private val binding: Any) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val refreshing = value as Boolean
        when (kind) {
            6 -> (binding as NewsBinding).swipeRefresh.isRefreshing = refreshing
            8 -> (binding as ClassworkListBinding).swipeRefresh.isRefreshing = refreshing
            else -> throw IllegalArgumentException("Unknown binding kind $kind")
        }
    }
}
