package app.chat.domain

/**
 * A member of a chat thread. [participantType] is the chat service's role name
 * ("PARTICIPANT_TYPE_STAFF", "PARTICIPANT_TYPE_GUARDIAN", "PARTICIPANT_TYPE_STUDENT"); [wards]
 * names the children a guardian chats about; [lastReadAt] is when the member last read the thread
 * (epoch milliseconds, 0 when never).
 */
data class Participant(
    val id: String = "",
    val userId: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val avatarUrl: String = "",
    val email: String = "",
    val participantType: String = "",
    val wards: String = "",
    val lastReadAt: Long = 0L,
) {
    /** When the member last read the thread, as the thread's read markers name it. */
    val lastMessageReadAt: Long get() = lastReadAt
}
