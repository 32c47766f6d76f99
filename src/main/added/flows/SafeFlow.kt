package flows

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch

/** The flow's values; a failure ends it quietly instead of reaching the collector. */
fun <T> Flow<T>.asSafeFlow(): Flow<T> = catch { }
