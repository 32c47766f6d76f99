package repository

import kotlinx.coroutines.CoroutineScope
import network.ApiResult

/** Fetches the page after [pageToken] of [repository]'s listing (the first page for null). */
class FetchPageCoroutine(
    private val repository: PagedItemsRepository,
    private val pageToken: String?,
    @Suppress("unused") private val completion: Any?,
) : suspend (CoroutineScope) -> ApiResult {
    override suspend fun invoke(scope: CoroutineScope): ApiResult = repository.fetchPage(pageToken)
}
