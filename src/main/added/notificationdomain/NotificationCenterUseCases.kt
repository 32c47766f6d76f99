/*
 * Fetches the notification center's announcements and latest thread messages through a lazily
 * obtained NotificationCenterApi, then maps the service's nullable fields into non-null page
 * models. Both use cases run inside load. load wraps the built page in a SuccessResult and turns
 * any exception into a FailureResult, including the one check throws for a non-successful HTTP
 * response. Coroutine cancellation is rethrown instead. Missing strings and lists become empty
 * ones, and person turns a missing author into a person with empty fields.
 */
package notificationdomain

import notificationcenter.NotificationCenterApi
import notificationcenter.PersonDTO
import notifications.ActivityFilter
import notifications.AnnouncementsPage
import notifications.CenterAnnouncement
import notifications.CenterMessage
import notifications.CenterPerson
import notifications.MessagesPage
import results.FailureResult
import results.FeatureFlag
import results.SuccessResult

/**
 * The notification center's announcements, of [filter] (an ActivityFilter name; null: all). The
 * service sends them in one page: [size] and [cursor] are not sent, and no cursor follows.
 */
class GetNotificationCenterAnnouncementsUseCase(private val api: () -> NotificationCenterApi) {
    suspend fun getAnnouncements(@Suppress("UNUSED_PARAMETER") size: Int, @Suppress("UNUSED_PARAMETER") cursor: String?, filter: String?): FeatureFlag<Any?> =
        load {
            val response = api().getAnnouncements(filter ?: ActivityFilter.ACTIVITY_FILTER_ALL.name)
            // check throws with the message "HTTP <code>", for example "HTTP 500", and load passes
            // that message into the failure.
            check(response.isSuccessful) { "HTTP ${response.code()}" }
            // A missing body or list gives an empty page, not a failure.
            val list = response.body()?.announcements.orEmpty()
            AnnouncementsPage(list.map {
                // recipientsCount is set to 0 and type to "announcement" for every item.
                CenterAnnouncement(it.id.orEmpty(), it.title.orEmpty(), it.body.orEmpty(), it.createdAt.orEmpty(), person(it.author),
                    it.wards.orEmpty().map(::person), it.isRead, 0, "announcement")
            }, "")
        }
}

/** The latest message of each of the user's threads, of [filter]; one page, as for the announcements. */
class GetNotificationCenterMessagesUseCase(private val api: () -> NotificationCenterApi) {
    suspend fun getMessages(@Suppress("UNUSED_PARAMETER") size: Int, @Suppress("UNUSED_PARAMETER") cursor: String?, filter: String?): FeatureFlag<Any?> =
        load {
            val response = api().getMessages(filter ?: ActivityFilter.ACTIVITY_FILTER_ALL.name, "")
            check(response.isSuccessful) { "HTTP ${response.code()}" }
            val list = response.body()?.messages.orEmpty()
            MessagesPage(list.map {
                // The list is mapped once, so participantsCount always equals its size; for
                // example, three participants give 3.
                val participants = it.participants.orEmpty().map(::person)
                // The DTO's className fills the message's subject.
                CenterMessage(it.id.orEmpty(), it.className.orEmpty(), it.body.orEmpty(), it.createdAt.orEmpty(), person(it.author),
                    it.wards.orEmpty().map(::person), participants, it.isRead, participants.size, it.threadId.orEmpty(), "message")
            }, "")
        }
}

private fun person(dto: PersonDTO?) = CenterPerson(dto?.id.orEmpty(), dto?.firstName.orEmpty(), dto?.lastName.orEmpty())

private suspend fun load(page: suspend () -> Any): FeatureFlag<Any?> = try {
    SuccessResult(page())
} catch (e: kotlinx.coroutines.CancellationException) {
    // Rethrown so that a cancelled caller stops instead of receiving a FailureResult.
    throw e
} catch (e: Exception) {
    // The failure's code is 0, and its message is the exception's.
    FailureResult(0, null, e.message)
}
