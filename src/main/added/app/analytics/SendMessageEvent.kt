package app.analytics

/** A message sent into a thread, as the monitoring records it: the class, the thread and the kind of message. */
data class SendMessageEvent(
    val domainId: String,
    val threadId: String,
    val messageType: String,
)

/** A sent message as the product analytics describe it. */
data class SendMessageProperties(
    val attachmentsCount: Int,
    val channel: String,
    val threadId: String,
    val participantCount: String,
    val domain: String,
    val collaborationLanguage: String,
)
