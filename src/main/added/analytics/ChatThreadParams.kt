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
