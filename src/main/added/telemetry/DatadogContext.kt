package telemetry

/** What the monitoring SDK knows about the app when it writes a batch. */
data class DatadogContext(val service: String = "", val version: String = "")
