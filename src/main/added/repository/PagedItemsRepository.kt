package repository

import androidx.paging.PagingSource
import androidx.paging.PagingState
import chat.mapper.DispatchersProvider
import com.branelor.chat.provider.repository.remote.models.ChatThreadDTO
import kotlinx.coroutines.flow.MutableStateFlow
import model.PagedResponse
import network.ApiError
import network.ApiResult
import network.ApiSuccess
import retrofit2.Response
import utils.ColorUtils

/**
 * The chat threads of a class as a listing fetched page by page from the server ([fetch] asks for the page after a token, null for
 * the first) and kept here: the [items] fetched so far, the [nextPageToken], and a paging source
 * over them that a new save invalidates.
 */
class PagedItemsRepository(
    val dispatchers: DispatchersProvider,
    private val fetch: suspend (pageToken: String?) -> Response<PagedResponse>,
) {
    val items = MutableStateFlow<List<ChatThreadDTO>>(emptyList())
    val nextPageToken = MutableStateFlow<String?>(null)
    private var source: PagingSource<Int, ChatThreadDTO>? = null

    /** The page after [pageToken] (the first for null): [ApiSuccess] with it, else [ApiError] with the HTTP code (0 unreachable). */
    suspend fun fetchPage(pageToken: String?): ApiResult = try {
        val response = fetch(pageToken)
        val body = response.body()
        if (response.isSuccessful && body != null) {
            if (pageToken == null) items.value = emptyList()
            ApiSuccess(body)
        } else {
            ApiError(response.code(), response.code())
        }
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (e: Exception) {
        ApiError(e, 0)
    }

    fun saveItems(list: List<ChatThreadDTO>) {
        items.value = items.value + list
        source?.invalidate()
    }

    /** Lists the first page again while the list is away (a sent message moved its thread's row), with the token of the page after it. */
    suspend fun reload() {
        ((fetchPage(null) as? ApiSuccess<*>)?.data as? PagedResponse)?.let {
            saveItems(it.items)
            saveNextPageToken(if (ColorUtils.isValid(it.status)) it.nextPageToken else "")
        }
    }

    fun saveNextPageToken(token: String) {
        nextPageToken.value = token
    }

    /** Forgets the listing, so the next load starts over. */
    fun clear() {
        items.value = emptyList()
        nextPageToken.value = null
        source?.invalidate()
    }

    /** The items fetched so far, in pages of the size asked for. */
    fun pagingSource(): PagingSource<Int, ChatThreadDTO> = object : PagingSource<Int, ChatThreadDTO>() {
        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ChatThreadDTO> {
            val all = items.value
            val start = params.key ?: 0
            val end = minOf(all.size, start + params.loadSize)
            return LoadResult.Page(
                data = all.subList(minOf(start, end), end),
                prevKey = null,
                nextKey = if (end < all.size) end else null,
            )
        }

        override fun getRefreshKey(state: PagingState<Int, ChatThreadDTO>): Int? = null
    }.also { source = it }
}
