/*
 * Stand-ins for play-services-measurement internals (no public API, the SDK is not served here):
 * consent types, states and the source of each setting with their one-character codes, the
 * measurement runtime, its session tracker with the stored session values, its loggers and event
 * recorder. Only the members the app calls are here.
 */
package measurement

import android.os.Bundle
import android.util.Log

enum class ConsentType { AD_STORAGE, ANALYTICS_STORAGE, AD_USER_DATA, AD_PERSONALIZATION }

enum class ConsentSource(val code: Char) { UNSET('0'), MANIFEST('3'), INITIALIZATION('4'), API('5'), TCF('7') }

enum class ConsentState { UNINITIALIZED, POLICY, DENIED, GRANTED }

object ConsentCodes {
    @JvmStatic
    fun fromChar(code: Char): ConsentState = when (code) {
        '+' -> ConsentState.POLICY
        '0' -> ConsentState.DENIED
        '1' -> ConsentState.GRANTED
        else -> ConsentState.UNINITIALIZED
    }
}

/** Which logger each log level (by ordinal) writes to: 1 critical, 2 error, 3 warning, 4 verbose, else info. */
object LogLevelMapping {
    @JvmField val levels = intArrayOf(1, 2, 3, 4, 5)
}

interface EventHandler {
    fun handleEvent(origin: String?, name: String?, params: Bundle?)
}

interface MeasurementHost

interface MeasurementRuntime : MeasurementHost {
    val clock: Any
    fun isEnabled(): Boolean
    fun instanceStore(): InstanceStore

    interface InstanceStore {
        fun reset()
    }
}

interface EventRecorder {
    val host: MeasurementHost
    fun logEventWithFlags(origin: String, name: String, params: Bundle?, flag1: Boolean, flag2: Boolean, timestamp: Long)
    fun logEvent(timestamp: Long, params: Bundle, origin: String, name: String)
    fun setUserProperty(timestamp: Long, value: Any?, origin: String, name: String)
}

class MeasurementLogger {
    val critical = LogChannel(Log.ERROR)
    val error = LogChannel(Log.ERROR)
    val errorLocal = LogChannel(Log.ERROR)
    val errorRemote = LogChannel(Log.ERROR)
    val warning = LogChannel(Log.WARN)
    val warningLocal = LogChannel(Log.WARN)
    val warningRemote = LogChannel(Log.WARN)
    val info = LogChannel(Log.INFO)
    val verbose = LogChannel(Log.VERBOSE)
}

interface MeasurementComponent {
    fun logger(): MeasurementLogger
}

/** The stored session values; a session expires after 30 minutes without activity. */
class SessionPreferences {
    class Value<T>(private var value: T) {
        fun get() = value
        fun set(v: T) { value = v }
    }

    val lastActiveTime = Value(0L)
    val sessionId = Value(0L)
    val sessionExpired = Value(false)
    val sessionStartParam = Value<String?>(null)

    fun isSessionExpired(timestamp: Long) = timestamp - lastActiveTime.get() > 30 * 60 * 1000L
}

interface SessionTracker : MeasurementComponent {
    val host: MeasurementHost
    fun checkOnWorkerThread()
    fun checkInitialized()
    fun preferences(): SessionPreferences
    fun recorder(): EventRecorder
}
