/*
 * A paging adapter that shows NewsUI items in ClassInfoBinding views held by EventsViewModel. It
 * sends each click to NewsViewModel. The shared diff callback decides when items are the same.
 */
package app.news.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import app.diff.ItemCallbackDiff

import com.branelor.media.news.ui.model.NewsUI

import databinding.ClassInfoBinding

import androidx.paging.PagingDataAdapter
import news.NewsViewModel

class NewsAdapter(
    val newsViewModel: NewsViewModel
) : PagingDataAdapter<NewsUI, EventsViewModel>(DIFF_CALLBACK) {

    override fun onBindViewHolder(holder: EventsViewModel, position: Int) {
        // This needs a loaded item. getItem returns null for a placeholder, and the cast would
        // then throw.
        val article = getItem(position) as NewsUI
        holder.bind(article, ::onNewsArticleClicked)
    }

    private fun onNewsArticleClicked(article: NewsUI) {
        newsViewModel.onNewsArticleClicked(article)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventsViewModel {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val itemView = ClassInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return EventsViewModel(itemView)
    }

    companion object {
        /**
         * One instance in the companion serves every NewsAdapter.
         */
        val DIFF_CALLBACK = ItemCallbackDiff<NewsUI>(5)
    }
}
