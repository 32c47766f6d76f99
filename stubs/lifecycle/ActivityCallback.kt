package lifecycle

import android.app.Activity

/** Stands in for a library's internal callback told when an activity attaches (no public API). */
interface ActivityCallback {
    fun onAttach(activity: Activity)
}
