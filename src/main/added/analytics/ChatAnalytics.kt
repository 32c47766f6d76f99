package analytics

/** Records the thread screen's events through [tracker]; each names where it goes. */
class ChatAnalytics(val tracker: Tracker) {
    /** Records an event with its properties for one destination (the product analytics or the monitoring). */
    class Tracker(private val client: AnalyticsClient) {
        fun track(name: String, properties: Map<String, Any?>, destination: Any) {
            client.logEvent(name, properties)
        }
    }

    /** A message was sent: recorded for the monitoring ([event]) and the product analytics ([properties]). */
    fun track(event: app.analytics.SendMessageEvent, properties: app.analytics.SendMessageProperties) {
        tracker.track("SendMessage", mapOf("ClassId" to event.domainId, "ThreadId" to event.threadId, "MessageType" to event.messageType), tracking.DataDogProvider)
        tracker.track(
            "message_sent",
            mapOf(
                "number_of_attachments" to properties.attachmentsCount,
                "room_name" to properties.channel,
                "messages_thread_id" to properties.threadId,
                "number_of_participants" to properties.participantCount,
                "domain" to properties.domain,
                "collaboration_language" to properties.collaborationLanguage,
            ),
            tracking.AmplitudeProvider,
        )
    }
}
