/*
 * Reads a thread's members on the IO dispatcher, maps them to RecipientUI, sorts them by full name
 * and then role, drops the signed-in user and publishes the list to mutableRecipients.
 */
package app.chat.messages

import app.resource.getOrNull
import app.result.Data
import com.branelor.chat.ui.models.RecipientUI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadRecipients(
    repository: MessagesThreadViewModel,
    threadId: String
) {
    val result =
        withContext(Dispatchers.IO) {
            repository.messagesThreadRepository.loadThreadFromDb(threadId = threadId)
        }
    // On any result other than Data, the recipient list keeps its old value.
    if (result is Data) {
        val user = repository.getRoomsUser()
        // If the user lookup yields no id, userId is null, and every recipient whose userId is
        // null is dropped instead.
        val userId = user.getOrNull()?.userId
        val list = result.data

        // Sorted by both keys, without the current user
        repository.mutableRecipients.value =
            list.map { repository.mapper.toRecipientUI(it) }
                .sortedWith(
                    compareBy<RecipientUI>(
                        { it.fullName },
                        { it.user?.role }
                    )
                ).filterNot { it.userId == userId }
    }
}
