package network

import kotlinx.coroutines.CancellationException
import results.ApiResult
import retrofit2.Response

/**
 * Runs [call] and sorts its answer: a 2xx answer gives [ApiResult.Success] with the body (Unit when
 * it has none), any other code [ApiResult.Error], an exception [ApiResult.Failure].
 */
suspend fun <T> safeApiCall(call: suspend () -> Response<T>): ApiResult<T> = try {
    val response = call()
    if (response.isSuccessful) {
        @Suppress("UNCHECKED_CAST")
        ApiResult.Success((response.body() ?: Unit) as T)
    } else {
        ApiResult.Error(response.code(), response.message())
    }
} catch (e: CancellationException) {
    throw e
} catch (e: Exception) {
    ApiResult.Failure(e)
}

/** Runs [call]: a 2xx answer gives [results.DataResult.Success] with the body, else [results.DataResult.Error] with the code (0 when unreachable). */
suspend fun <T> safeResultCall(call: suspend () -> Response<T>): results.DataResult<T?> = try {
    val response = call()
    if (response.isSuccessful) results.DataResult.Success(response.body()) else results.DataResult.Error(response.code())
} catch (e: CancellationException) {
    throw e
} catch (e: Exception) {
    results.DataResult.Error(0)
}
