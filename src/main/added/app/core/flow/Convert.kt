package app.core.flow

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

/** Runs a use case's flow off the main thread. */
fun <T> convert(flow: Flow<T>): Flow<T> = flow.flowOn(Dispatchers.IO)
