package app.analytics

import analytics.AnalyticsClient

/** Where an event is recorded: the product-analytics client. */
object AnalyticsTarget

/** Records the chat screens' events through [tracker]. */
class ChatAnalyticsTracker(val tracker: Tracker) {
    /** Records an event with its properties for a [target]. */
    class Tracker(private val client: AnalyticsClient) {
        fun logEvent(name: String, properties: Map<String, Any?>, target: AnalyticsTarget) {
            client.logEvent(name, properties)
        }
    }
}
