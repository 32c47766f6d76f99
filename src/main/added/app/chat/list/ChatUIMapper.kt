/*
 * Turns a thread from the chat service into its thread-list row, as seen by the user whose id
 * currentUserId returns. The other members supply the fallback title, the avatars and the group
 * label. The last message supplies the body, the sender's first name and the sent or received
 * status.
 */
package app.chat.list

import chatmodels.ChatUI
import com.branelor.chat.R
import com.branelor.chat.provider.repository.remote.models.ChatThreadDTO
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/** A thread of the list as its row shows it, seen by the user [currentUserId] names. */
class ChatUIMapper(private val currentUserId: () -> String) {

    fun toChatUI(thread: ChatThreadDTO): ChatUI {
        val me = currentUserId()
        val others = thread.participants.filter { it.id != me }
        // listOfNotNull drops missing name parts, so a member with first name "Ann" and no last
        // name shows as "Ann".
        val names = others.map { listOfNotNull(it.firstName, it.lastName).joinToString(" ") }
        val sender = thread.participants.firstOrNull { it.id == thread.lastMessage?.senderId }
        return ChatUI(
            id = thread.id,
            title = thread.title.orEmpty().ifEmpty { names.joinToString() },
            body = thread.lastMessage?.body.orEmpty(),
            time = shortTime(thread.updatedAt),
            updatedAt = thread.updatedAt.orEmpty(),
            lastMessage = thread.lastMessage?.body.orEmpty(),
            senderName = sender?.firstName.orEmpty(),
            unreadCount = thread.unreadCount,
            isUnread = thread.unreadCount > 0,
            participantCount = thread.participants.size,
            participants = names,
            avatarDescription = names.joinToString(),
            imageUrl = others.firstOrNull()?.avatarUrl,
            secondaryImageUrl = others.getOrNull(1)?.avatarUrl,
            groupLabel = names.drop(1).joinToString(),
            statusRes = when (thread.lastMessage?.senderId) {
                // With no last message, or no sender id on it, no status string is shown (0).
                null -> 0
                me -> R.string.chat_status_sent
                else -> R.string.chat_status_received
            },
            flagStatus = thread.lastMessage?.flagStatus,
            visibilityType = thread.lastMessage?.visibility,
            resolutionType = thread.lastMessage?.resolutionType,
        )
    }

    /** "Dec 11, 08:30" for an ISO date-time; the text as it came when it is not one. */
    private fun shortTime(dateTime: String?): String = try {
        OffsetDateTime.parse(dateTime).format(DateTimeFormatter.ofPattern("MMM d, HH:mm", Locale.getDefault()))
    } catch (e: Exception) {
        // Parsing throws on null or non-ISO text, and the catch returns that text unchanged, or an
        // empty string for null.
        dateTime.orEmpty()
    }
}
