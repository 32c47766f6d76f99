package extensions

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import result.Result

/** The data of the successful results. */
fun <T> Flow<Result<T>>.mapSuccess(): Flow<T> = filterIsInstance<Result.Success<T>>().map { it.value }
