package callbacks

import android.util.Log
import com.google.android.datatransport.TransportScheduleCallback

/**
 * Told whether an event was scheduled for sending. [kind] names the sender (1: session events);
 * every kind just logs a failure, since a lost analytics event needs no other handling.
 */
class ResultCallback(private val kind: Int) : TransportScheduleCallback {
    override fun onSchedule(error: Exception?) {
        if (error != null) Log.w("ResultCallback", "Event of kind $kind was not scheduled", error)
    }
}
