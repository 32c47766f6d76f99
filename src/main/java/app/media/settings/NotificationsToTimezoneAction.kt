/*
 * Navigation directions from the notifications screen to the time zone list, carrying the selected
 * zone as a string argument.
 */
package app.media.settings

import android.os.Bundle
import androidx.navigation.NavDirections

class NotificationsToTimezoneAction(val timeZone: String) : NavDirections {
    override val actionId: Int
        get() = R.id.action_notifications_fragment_to_timezone_list_fragment

    /**
     * A fresh Bundle is built on every read, and its "timeZone" key is the one
     * TimezoneListFragmentArgs.fromBundle reads.
     */
    override val arguments: Bundle
        get() {
            val result = Bundle()
            result.putString("timeZone", this.timeZone)
            return result
        }

    /**
     * Equality depends only on timeZone, so two actions for the same zone compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is NotificationsToTimezoneAction) return false

        if (timeZone != other.timeZone) return false

        return true
    }

    /**
     * Hashes the same single field equals compares, keeping the two consistent.
     */
    override fun hashCode(): Int {
        return timeZone.hashCode()
    }

    override fun toString(): String {
        return "ActionNotificationsFragmentToTimezoneListFragment(timeZone=$timeZone)"
    }
}
