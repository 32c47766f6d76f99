package resultext

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import result.Result

/** The values of the successes of a flow of results; failures are skipped. */
fun <T> Flow<Result<T>>.dataFlow(): Flow<T> = filterIsInstance<Result.Success<T>>().map { it.value }
