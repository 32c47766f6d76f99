/*
 * Forwards each logger call to Android Log under the "Amplitude" tag, gated by
 * LevelComparison.compare with a fixed first argument of 2 and a second argument specific to each
 * method.
 */
package app.analytics.logging

import android.util.Log
import app.analytics.api.EventLogger
import app.animation.core.LevelComparison

object AmplitudeLogger : EventLogger {
    override fun logSkipOptOut() {
        // The message prints only when compare returns zero or less. The other methods use the
        // same test with 4, 3 and 1.
        if (LevelComparison.compare(2, 2) <= 0)
            Log.i("Amplitude", "Skip event for opt out config.")
    }

    override fun logError(message: String) {
        if (LevelComparison.compare(2, 4) <= 0)
            Log.e("Amplitude", message)
    }

    override fun logWarning(message: String) {
        if (LevelComparison.compare(2, 3) <= 0)
            Log.w("Amplitude", message)
    }

    override fun logDebug(message: String) {
        if (LevelComparison.compare(2, 1) <= 0)
            Log.d("Amplitude", message)
    }
}
