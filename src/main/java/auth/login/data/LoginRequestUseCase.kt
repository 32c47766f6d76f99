package auth.login.data

import java.io.IOException
import kotlin.NoWhenBranchMatchedException
import kotlinx.coroutines.withContext
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import com.branelor.chat.provider.repository.remote.models.ChatThreadDTO
import kotlinx.coroutines.CoroutineScope
import model.PagedResponse
import network.ApiResult
import network.ApiSuccess
import repository.FetchPageCoroutine
import repository.PagedItemsRepository
import retrofit2.HttpException
import utils.ColorUtils

/**
 * Loads item pages into the repository and keeps the next-page token between loads. IO and HTTP
 * failures come back as MediatorResult.Error instead of being thrown.
 */
@OptIn(androidx.paging.ExperimentalPagingApi::class)
class LoginRequestUseCase(val repository: PagedItemsRepository) : RemoteMediator<Int, ChatThreadDTO>() {
    override suspend fun load(loadType: LoadType, state: PagingState<Int, ChatThreadDTO>): MediatorResult {
        return try {
            // Ordinal 0 loads the first page, 1 ends at once, 2 continues from the stored page token
            val pageToken = when (loadType.ordinal) {
                0 -> null
                1 -> return MediatorResult.Success(true)
                // A missing or empty stored token means no further page, so loading ends without a
                // request.
                2 -> (repository.nextPageToken.value as String?)?.takeIf {
                    it.isNotEmpty()
                } ?: return MediatorResult.Success(true)
                else -> throw NoWhenBranchMatchedException()
            }

            val result = withContext(
                repository.dispatchers.io,
                FetchPageCoroutine(repository, pageToken, null) as suspend CoroutineScope.() -> ApiResult
            ) as ApiResult
            if (result is ApiSuccess<*>) {
                val page = result.data as PagedResponse
                repository.saveItems(page.items)
                // An empty string is stored when the status fails ColorUtils.isValid or the token
                // is null, which makes the next continue load stop.
                repository.saveNextPageToken(
                    (if (ColorUtils.isValid(page.status)) {
                        page.nextPageToken
                    } else {
                        null
                    })
                        ?: ""
                )
            }
            // Pagination ends once no next page token is returned
            MediatorResult.Success((result.requireData() as PagedResponse).nextPageToken.isEmpty())
        } catch (e: IOException) {
            MediatorResult.Error(e)
        } catch (e: HttpException) {
            MediatorResult.Error(e)
        }
    }
}
