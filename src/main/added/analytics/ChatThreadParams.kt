package analytics

/** What the monitoring records of an opened thread. */
data class DataDogViewChatThreadParams(val classId: String, val threadId: String, val threadType: String)

/** What the product analytics records of an opened thread. */
data class AmplitudeViewChatThreadParams(
    val roomId: String,
    val threadId: String,
    val numberOfParticipants: Int,
    val translateMessages: Boolean,
    val attachmentCount: Int,
    val buildingId: String,
    val hasUnreadMessages: Boolean,
    val uiSource: String?,
)

/** What the monitoring records of a new thread (ThreadCreationTracker). */
data class ChatAnalyticsParams(val classId: String, val numOfParticipants: String)

/** What the product analytics records of a new thread. */
data class ThreadAmplitudeParams(val roomId: String, val threadId: String, val numberOfParticipants: String, val buildingId: String)
