package analytics

/** Records the thread screen's events through [tracker]; each names where it goes. */
class ChatAnalytics(val tracker: Tracker) {
    /** Records an event with its properties for one destination (the product analytics or the monitoring). */
    class Tracker(private val client: AnalyticsClient) {
        fun track(name: String, properties: Map<String, Any?>, destination: Any) {
            client.logEvent(name, properties)
        }
    }
}
