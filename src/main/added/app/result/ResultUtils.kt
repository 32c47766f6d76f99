package app.result

import extensions.isSuccess
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import results.ResultWrapper
import results.SuccessResult

/** Helpers that read use case answers of either shape ([ResultWrapper] or [result.Result]). */
object ResultUtils {
    fun isSuccessful(result: Any?): Boolean = result.isSuccess()

    fun <T> dataOrNull(result: ResultWrapper<T>): T? = ResultWrapper.unwrap(result)

    fun <T> unwrap(result: ResultWrapper<T>): T? = ResultWrapper.unwrap(result)

    fun <T> unwrap(result: result.Result<T>): T? = (result as? result.Result.Success<T>)?.value

    /** The data of a success of any shape, or null. */
    fun getOrNull(result: Any?): Any? = when (result) {
        is SuccessResult<*> -> result.data
        is result.Result.Success<*> -> result.value
        else -> null
    }

    /** Each answer's data, or null for an answer without data. */
    fun <T> toFlow(results: Flow<ResultWrapper<T>>): Flow<T?> = results.map { ResultWrapper.unwrap(it) }

    @JvmName("toFlowOfResult")
    fun <T> toFlow(results: Flow<result.Result<T>>): Flow<T?> = results.map { unwrap(it) }
}
