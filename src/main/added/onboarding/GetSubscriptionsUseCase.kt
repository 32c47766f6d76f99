/*
 * Fetches the user's subscriptions as a Result. It holds the body on success, the HTTP code when
 * the response failed or had no body, and the exception when the call threw. Cancellation is
 * rethrown.
 */
package onboarding

import app.main.data.MainApi
import app.main.data.NotificationGroupDTO
import result.Result

/** The notification groups (classes, school groups) the signed-in user is subscribed to. */
class GetSubscriptionsUseCase(private val api: () -> MainApi) {
    suspend operator fun invoke(): Result<List<NotificationGroupDTO>> = try {
        val response = api().getSubscriptions()
        val body = response.body()
        if (response.isSuccessful && body != null) Result.Success(body) else Result.Error(response.code())
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.Error(e)
    }
}
