package auth.login.data

import java.io.IOException
import kotlin.NoWhenBranchMatchedException
import kotlinx.coroutines.withContext
import l3.A1_2
import l3.M_2
import l3.V_2
import l3.z1_2
import model.PagedResponse
import network.ApiResult
import network.ApiSuccess
import repository.FetchPageCoroutine
import repository.PagedItemsRepository
import retrofit2.HttpException
import utils.ColorUtils

/**
 * Loads item pages into the repository and keeps the next-page token between loads. IO and HTTP
 * failures come back as z1_2 instead of being thrown.
 */
class LoginRequestUseCase(val repository: PagedItemsRepository) : M_2() {
    override suspend fun g(loadType: V_2): Any {
        return try {
            // Ordinal 0 loads the first page, 1 ends at once, 2 continues from the stored page token
            val pageToken = when (loadType.ordinal) {
                0 -> null
                1 -> return A1_2(true)
                // A missing or empty stored token means no further page, so loading ends without a
                // request.
                2 -> (repository.nextPageToken.value as String?)?.takeIf {
                    it.isNotEmpty()
                } ?: return A1_2(true)
                else -> throw NoWhenBranchMatchedException()
            }

            val result = withContext(
                repository.dispatchers.io,
                FetchPageCoroutine(repository, pageToken, null)
            ) as ApiResult
            if (result is ApiSuccess) {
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
            A1_2((result.requireData() as PagedResponse).nextPageToken.isEmpty())
        } catch (e: IOException) {
            z1_2(e)
        } catch (e: HttpException) {
            z1_2(e)
        }
    }
}
