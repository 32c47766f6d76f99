package app.chat.domain

/**
 * A chat thread of the chat service. [type] is the service's thread type, which decides the
 * thread's shown name; [lastMessage] is the text of the latest message; [translateMessages] whether
 * its messages are translated for the user; [attachmentsCount] how many files were sent in it.
 */
data class ChatThread(
    val id: String = "",
    val type: String = "",
    val participants: List<Participant> = emptyList(),
    val firstName: String = "",
    val lastMessageAt: String = "",
    val lastMessage: String = "",
    val hasPendingMessages: Boolean = false,
    val unreadCount: Int = 0,
    val isArchived: Boolean = false,
    val translateMessages: Boolean = false,
    val attachmentsCount: Int = 0,
) {
    /** The members' full names, e.g. ["Ann Lee", "Bob Kay"]. */
    val names: List<String>
        get() = participants.map { listOf(it.firstName, it.lastName).filter(String::isNotEmpty).joinToString(" ") }
}
