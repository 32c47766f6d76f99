package chatmodels

/** A thread with its members, as the thread screens' snapshot holds it (ThreadSnapshotBuilder). */
data class ThreadChatEntity(
    val chatThreadId: String,
    val termId: String,
    val classId: String,
    val channel: String,
    val title: String,
    val attachmentCount: String,
    val lastMessageContent: String,
    val participants: List<ParticipantChatEntity>,
    val lastMessageSendAt: String,
    val unreadMessages: Boolean,
    val unreadMessagesCount: Int,
    val totalParticipants: Int,
    val flaggedMessage: Int,
    val flagged: Boolean,
    val wards: List<String>,
    val sentBy: String,
    val threadType: String,
    val lastMessageReadAt: Long,
    val isSubscribed: Boolean,
    val showTranslateBanner: Boolean,
    val resolutionType: String,
    val flagStatus: String,
    val visibility: String,
)

/** A thread's member: the cached row (with its thread) or the snapshot's copy (without). */
data class ParticipantChatEntity(
    val name: String,
    val userId: String,
    val firstName: String,
    val lastName: String,
    val avatarUrl: String,
    val role: String,
    val email: String,
    val chatThreadId: String?,
    val wards: String?,
    val isSubscribed: Boolean,
)
