/* Stand-in for the Amplitude SDK's logger interface (the SDK is not served here). */
package app.analytics.api

interface EventLogger {
    fun logSkipOptOut()
    fun logError(message: String)
    fun logWarning(message: String)
    fun logDebug(message: String)
}
