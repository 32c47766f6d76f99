package home

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.branelor.app.R
import com.branelor.media.home.ui.HomeFragment
import databinding.FragmentHomeBinding
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** A row per feed item or event of the combined home, by its text. */
class CombinedFeedAdapter(val items: List<Any?>, val viewModel: NewsViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    constructor(viewModel: NewsViewModel, events: List<Any?>) : this(events, viewModel)

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(TextView(parent.context).apply { layoutParams = FrameLayout.LayoutParams(-1, -2) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = items[position].toString()
    }
}

/** After the content shows: the home follows the school's feed setting (combined or live feed). */
class HomeRefreshTask(private val fragment: HomeFragment, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = FeedRefresher(fragment.homeViewModel, null).refresh()
}
