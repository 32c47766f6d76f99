package app.util

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

/** Runs a stored query's flow off the main thread. */
object FlowConverter {
    fun <T> toFlow(query: Flow<T>): Flow<T> = query.flowOn(Dispatchers.IO)
}
