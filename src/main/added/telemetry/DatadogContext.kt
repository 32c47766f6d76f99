package telemetry

/** What the monitoring SDK knows about the app when it writes a batch. */
data class DatadogContext(
    val service: String = "",
    val version: String = "",
    /** Whether the user agreed to tracking: events are written, dropped, or kept until they answer. */
    val consent: TrackingConsent = TrackingConsent.GRANTED,
)

enum class TrackingConsent { GRANTED, NOT_GRANTED, PENDING }
