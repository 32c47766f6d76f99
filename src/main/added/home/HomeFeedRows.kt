package home

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import classinfo.ClassInfoBinding
import feedbinding.ApptegySwitchBinding
import kotlinx.coroutines.CoroutineScope
import newsbinding.FeedItemBinding

/** An article row of the home feed. */
class ArticleViewHolder(val binding: ApptegySwitchBinding) : RecyclerView.ViewHolder(binding.root)

/** A post row of the home feed; its binding is set after construction. */
class NewsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    lateinit var binding: FeedItemBinding
}

/** An event row of the home feed; its binding is set after construction. */
class ClassInfoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    lateinit var binding: ClassInfoBinding
}

/** A tapped post of the feed (by [id]) opens in the details sheet. */
class MessageCallback(private val viewModel: NewsViewModel, private val id: Long) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val item = viewModel.homeFeedUiLiveData.value?.combinedFeed?.firstOrNull { it.id == id } ?: return
        FeedItemCallback(FeedAdapter(arrayListOf(item), viewModel), 0).invoke(item)
    }
}
