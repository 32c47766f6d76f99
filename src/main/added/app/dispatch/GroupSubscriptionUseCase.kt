package app.dispatch

import app.main.data.MainApi
import result.Result
import schools.notifications.ErrorType
import schools.notifications.Failure

/**
 * Subscribes to a notification group, or with [unsubscribe] leaves it. Answers a [Result.Success]
 * with the group id, or a [Failure] whose type is [ErrorType.NOT_FOUND] when the server does not
 * know the group (or this device).
 */
class GroupSubscriptionUseCase(private val api: () -> MainApi) {
    suspend operator fun invoke(groupId: Long, unsubscribe: Boolean): Any = try {
        val response = if (unsubscribe) api().unsubscribe(groupId) else api().subscribe(groupId)
        when {
            response.isSuccessful -> Result.Success(groupId)
            response.code() == 404 -> Failure(ErrorType.NOT_FOUND, response.message())
            else -> Failure(ErrorType.UNKNOWN, response.message())
        }
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (e: Exception) {
        Failure(ErrorType.NETWORK, e.message)
    }
}
