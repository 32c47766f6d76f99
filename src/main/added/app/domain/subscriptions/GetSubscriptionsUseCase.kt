/*
 * Fetches the user's notification groups from the API and keeps only those marked subscribed,
 * turning any failure into an empty result.
 */
package app.domain.subscriptions

import app.main.data.MainApi
import app.main.data.NotificationGroupDTO
import results.EmptyResult
import results.ResultWrapper
import results.SuccessResult

/** The notification groups the user is subscribed to (`GET api/v1/me/subscriptions`). */
class GetSubscriptionsUseCase(private val api: () -> MainApi) {
    /**
     * A thrown call or a null body gives EmptyResult, while a list with no subscribed groups still
     * gives a success holding an empty list.
     */
    suspend operator fun invoke(): ResultWrapper<List<NotificationGroupDTO>> =
        runCatching { api().getSubscriptions().body() }.getOrNull()
            ?.let { SuccessResult(it.filter { group -> group.subscribed }) } ?: EmptyResult()
}
