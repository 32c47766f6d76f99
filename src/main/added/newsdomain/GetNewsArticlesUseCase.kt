/*
 * Fetches one page of a school's news and maps it into a NewsArticlesPage; any failure other than
 * cancellation becomes a FailureResult.
 */
package newsdomain

import news.NewsApi
import newsdata.NewsArticle
import newsdata.NewsArticlesPage
import results.FailureResult
import results.FeatureFlag
import results.SuccessResult

/** Page [page] of [perPage] of the news of the school [schoolId] (0 when none is given). */
class GetNewsArticlesUseCase(private val api: () -> NewsApi) {
    suspend fun getNewsArticles(schoolId: Long?, page: Int, perPage: Int): FeatureFlag<Any?> = try {
        // A null school id is sent as 0, and no date filter is applied.
        val body = api().getNews(schoolId ?: 0L, page, perPage, null)
        SuccessResult(NewsArticlesPage(body.data.orEmpty().map {
            // Missing fields become empty. timeAgo fills publishedAt and the gallery images fill
            // tags.
            NewsArticle(it.id, it.title.orEmpty(), it.content.orEmpty(), it.summary.orEmpty(), it.author.orEmpty(),
                it.timeAgo.orEmpty(), it.coverImage.orEmpty(), it.link.orEmpty(), it.schoolName.orEmpty(), it.galleryImages.orEmpty())
        }, body.totalPages))
    } catch (e: kotlinx.coroutines.CancellationException) {
        // Rethrown so that cancellation stops the coroutine instead of turning into a failure
        // result.
        throw e
    } catch (e: Exception) {
        FailureResult(0, null, e.message)
    }
}
