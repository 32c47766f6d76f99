package app.analytics

/** A message sent into a thread, as the monitoring records it: the class, the thread and the kind of message. */
data class SendMessageEvent(
    val domainId: String,
    val threadId: String,
    val messageType: String,
)

/** A sent message for the monitoring, under the names the send path (sendNewMessage) gives them. */
fun MessageSentEvent(districtId: String, studentId: String, eventType: String) = SendMessageEvent(districtId, studentId, eventType)

/** A sent message for the product analytics, under the names the send path gives them. */
fun MessageSentProperties(attachmentsCount: Int, platform: String, topic: String, participantCount: String, sessionToken: String, userLanguage: String) =
    SendMessageProperties(attachmentsCount, platform, topic, participantCount, sessionToken, userLanguage)

/** A sent message as the product analytics describe it. */
data class SendMessageProperties(
    val attachmentsCount: Int,
    val channel: String,
    val threadId: String,
    val participantCount: String,
    val domain: String,
    val collaborationLanguage: String,
)
