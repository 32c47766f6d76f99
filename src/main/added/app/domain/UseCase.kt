package app.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import results.ResultWrapper

/**
 * Loads one list of the notification settings (the user's schools, or the notification groups):
 * once with [invoke], or as a flow that loads it again on each of [changes].
 */
class UseCase(
    private val load: suspend () -> ResultWrapper<Any>,
    private val changes: Flow<Any?> = flowOf(Unit),
) {
    suspend operator fun invoke(): ResultWrapper<Any> = load()

    fun observeSchools(): Flow<ResultWrapper<Any>> = changes.map { load() }

    fun observeNotificationGroups(): Flow<ResultWrapper<Any>> = changes.map { load() }
}
