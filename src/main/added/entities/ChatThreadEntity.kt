package entities

/**
 * A chat thread as the local cache stores it (one row of the chat threads table): the thread's
 * class and channel, its last message, unread and flag counters, wards and translation banner.
 */
data class ChatThreadEntity(
    val chatThreadId: String?,
    val termId: String?,
    val classId: String?,
    val channel: String?,
    val title: String?,
    val attachmentCount: Int,
    val lastMessageContent: String?,
    val lastMessageSendAt: String?,
    var unreadMessages: Boolean,
    var unreadMessagesCount: Int,
    val totalParticipants: Int,
    val flaggedMessage: Int,
    val flagged: Boolean,
    val wards: List<String>?,
    val sentBy: String?,
    val threadType: String?,
    val lastMessageReadAt: Long,
    val showTranslateBanner: Boolean,
    val flagStatus: String?,
    val resolutionType: String?,
    val visibility: String?,
) {
    /** The thread's id, as the thread's members point at it. */
    val id: String get() = chatThreadId.orEmpty()
}
