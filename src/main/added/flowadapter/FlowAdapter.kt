package flowadapter

import kotlinx.coroutines.flow.Flow

/** Hands a use case's flow to a view model, which turns it into LiveData; values pass through unchanged. */
object FlowAdapter {
    fun <T> adapt(flow: Flow<T>): Flow<T> = flow
}
