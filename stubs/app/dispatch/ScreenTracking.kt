/*
 * Stand-ins for Google's measurement SDK internals that ScheduledTask's kinds 0-2 reach: the screen
 * tracker's service (the pending screen and its key, on its scheduler thread), a screen, the user
 * property recorder and the screen-view logger.
 */
package app.dispatch

import android.os.Bundle

class ScreenInfo(val screenClass: String?, val screenName: String?, val id: Long)

class MeasurementScheduler {
    fun checkOnSchedulerThread() {
    }
}

class ScreenService {
    var pendingScreenKey: String? = null
    var pendingScreen: ScreenInfo? = null
    private val scheduler = MeasurementScheduler()

    fun scheduler(): MeasurementScheduler = scheduler
}

class ScreenTracker(val service: ScreenService)

interface EventRecorder {
    fun setUserProperty(timestampMillis: Long, value: Any?, origin: String?, name: String?)
}

class MeasurementUtils {
    fun copyParams(eventName: String, params: Bundle?, keys: List<String>?, keepReserved: Boolean): Bundle =
        Bundle(params ?: Bundle())
}

interface ScreenViewTracker {
    fun utils(): MeasurementUtils

    fun logScreenView(previous: ScreenInfo?, current: ScreenInfo?, timestampMillis: Long, force: Boolean, params: Bundle)
}
