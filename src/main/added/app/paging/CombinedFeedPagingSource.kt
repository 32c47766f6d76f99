package app.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.feed.model.CombinedFeedItem
import app.feed.model.FeedAttachment
import app.feed.model.FeedPost
import app.feed.ui.CombinedFeedApi

/**
 * The combined feed's pages of [schoolId], of the feed [feedId] (null: every feed), keyed by page
 * number from 1: news articles become [FeedPost]s, posts cards with their pictures. The first-commit
 * kind-merged app.paging.AppPagingSource pages the feed as its kind 1 (the articles of the picked
 * feed); it stays out with the sources its other kinds page.
 */
class CombinedFeedPagingSource(
    private val api: () -> CombinedFeedApi,
    private val schoolId: Long,
    private val feedId: Long?,
) : PagingSource<Int, CombinedFeedItem>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, CombinedFeedItem> = try {
        val page = params.key ?: 1
        val body = api().getFeedItems(schoolId, feedId, page)
        val items = body.items.orEmpty().map { item ->
            if (item.type == "news") {
                FeedPost(item.id, item.title.orEmpty(), item.summary.orEmpty(), item.image.orEmpty(), item.author.orEmpty(),
                    item.schoolName.orEmpty(), item.publishedAt.orEmpty(), item.url.orEmpty(), item.photos.orEmpty())
            } else {
                CombinedFeedItem(item.id, item.title.orEmpty(), item.summary.orEmpty(), item.body.orEmpty(), item.author.orEmpty(),
                    item.publishedAt.orEmpty(), item.publishedAt.orEmpty(), item.url.orEmpty(), item.photos.orEmpty(),
                    item.attachments.orEmpty().map { FeedAttachment(it.id, it.url.orEmpty(), it.name.orEmpty()) })
            }
        }
        LoadResult.Page(items, null, if (page < body.totalPages) page + 1 else null)
    } catch (e: Exception) {
        LoadResult.Error(e)
    }

    /** A refresh starts from the first page. */
    override fun getRefreshKey(state: PagingState<Int, CombinedFeedItem>): Int? = null
}
