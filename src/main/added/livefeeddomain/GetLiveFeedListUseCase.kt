/*
 * Fetches one page of live feed posts and maps the response into plain models, with empty strings
 * where text is missing. Failures come back as a result instead of being thrown.
 */
package livefeeddomain

import app.livefeed.LiveFeedApi
import livefeeddata.LiveFeed
import livefeeddata.LiveFeedImage
import livefeeddata.LiveFeedPage
import results.FailureResult
import results.FeatureFlag
import results.SuccessResult

/** Page [page] of the live feed of the school [schoolId] (0 when none is given), of every year. */
class GetLiveFeedListUseCase(private val api: () -> LiveFeedApi) {
    suspend fun getLiveFeedList(schoolId: Long?, page: Int, @Suppress("UNUSED_PARAMETER") perPage: Int): FeatureFlag<Any?> = try {
        val body = api().getLiveFeeds(schoolId ?: 0L, null, page)
        SuccessResult(LiveFeedPage(body.feeds.orEmpty().map { feed ->
            val at = feed.createdAt.orEmpty()
            LiveFeed(feed.id, feed.title.orEmpty(), feed.body.orEmpty(), at, at,
                feed.images.orEmpty().map { LiveFeedImage(it.id, at, it.url.orEmpty()) })
        }, body.totalPages))
    } catch (e: kotlinx.coroutines.CancellationException) {
        // Cancellation is rethrown so that the coroutine stops instead of turning into a failure
        // result.
        throw e
    } catch (e: Exception) {
        FailureResult(0, null, e.message)
    }
}
