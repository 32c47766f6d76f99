/*
 * Fetches the followable notification groups and turns the HTTP exchange into an Outcome: either
 * Success with the mapped groups, or Error holding the failed response or the exception thrown.
 */
package schools.notifications

import app.main.data.MainApi
import app.model.notifications.NotificationGroup
import kotlinx.coroutines.CancellationException
import result.Outcome
import result.Result

/** The notification groups of the user's organization that the user can follow. */
class GetNotificationGroupsByOrganizationsUseCase(private val api: () -> MainApi) {
    suspend operator fun invoke(): Outcome = try {
        val response = api().getSubscriptions()
        // A non-2xx reply keeps the whole response in the error. A null body maps to an empty
        // list, and a missing name or school id becomes "" or 0.
        if (!response.isSuccessful) Result.Error(response)
        else Result.Success(response.body().orEmpty().map { NotificationGroup(it.id, name = it.name.orEmpty(), schoolId = it.schoolId ?: 0L, subscribed = it.subscribed) })
    } catch (e: CancellationException) {
        // Rethrown so the coroutine still cancels instead of being caught below as an error.
        throw e
    } catch (e: Exception) {
        Result.Error(e)
    }
}
