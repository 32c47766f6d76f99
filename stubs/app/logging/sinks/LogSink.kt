package app.logging.sinks

import java.io.Serializable

/** Stands in for LaunchDarkly's internal logger interface: messages with no, one or two values. */
interface LogSink {
    fun log(message: Any?)

    fun log(first: Any?, second: Any?, format: String?)

    fun log(arg: Any?, format: String?)

    fun logValue(format: String?, value: Serializable?)

    fun logMessage(str: String?)
}
