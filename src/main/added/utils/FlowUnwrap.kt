package utils

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import result.Result
import results.ResultWrapper
import results.SuccessResult

/** The data of each success; answers without data are skipped. */
fun <T> Flow<ResultWrapper<T>>.unwrap(): Flow<T> = filterIsInstance<SuccessResult<T>>().map { it.data }

@JvmName("unwrapResults")
fun <T> Flow<Result<T>>.unwrap(): Flow<T> = filterIsInstance<Result.Success<T>>().map { it.value }
