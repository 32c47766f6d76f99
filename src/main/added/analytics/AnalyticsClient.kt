package analytics

import timber.log.Timber

/** Records app events (here: in the log; no analytics service is reachable from this build). */
class AnalyticsClient {
    fun logEvent(name: String, params: Map<String, Any?> = emptyMap()) {
        Timber.tag("analytics").d("%s %s", name, params)
    }
}
