/*
 * Typed arguments for the time zone list screen, rebuilt from a Bundle by fromBundle, which
 * demands a non-null "timeZone" string.
 */
package app.media.settings

import android.os.Bundle
import androidx.navigation.NavArgs
import navargs.NavArgsUtils

class TimezoneListFragmentArgs(val timeZone: String) : NavArgs {
    companion object {
        @JvmStatic
        public final fun fromBundle(bundle: Bundle): TimezoneListFragmentArgs {
            val timeZone: String?
            if (!NavArgsUtils.hasArgument(bundle, "bundle", TimezoneListFragmentArgs::class.java, "timeZone")) {
                throw IllegalArgumentException("Required argument \"timeZone\" is missing and does not have an android:defaultValue")
            } else {
                // Bundle.getString also returns null when the stored value is not a String, so
                // that case lands in the null branch too.
                timeZone = bundle.getString("timeZone")
                if (timeZone == null) {
                    throw IllegalArgumentException("Argument \"timeZone\" is marked as non-null but was passed a null value.")
                } else {
                    // Reaching this line requires a present key holding a non-null string, such as
                    // "Europe/Paris".
                    return TimezoneListFragmentArgs(timeZone)
                }
            }
        }
    }

    /**
     * Equality compares only timeZone, matching hashCode so equal args hash alike in sets and
     * maps.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is TimezoneListFragmentArgs) return false

        if (timeZone != other.timeZone) return false

        return true
    }

    override fun hashCode(): Int {
        return timeZone.hashCode()
    }

    override fun toString(): String {
        return "TimezoneListFragmentArgs(timeZone=$timeZone)"
    }
}
