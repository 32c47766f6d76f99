/*
 * Holds the arguments the message thread screen is opened with and rebuilds them from a navigation
 * Bundle. fromBundle reads each key on its own and falls back to null or false when a key is
 * missing, so an empty Bundle still yields a full set of arguments. equals, hashCode and toString
 * cover all seven constructor values and leave out the fixed isChannelPin.
 */
package app.chat.messages

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.branelor.chat.ui.models.ThreadUI
import java.io.Serializable

class MessagesThreadFragmentArgs(
    val thread: ThreadUI?,
    val reportSuccess: Boolean,
    val threadId: String?,
    val classId: String?,
    val wardId: String?,
    val showNotificationCenterHeader: Boolean,
    val uiSource: String?
) : NavArgs {
    /** Whether the thread was opened from a channel's pin; no screen opens one that way. */
    val isChannelPin: Boolean get() = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class must match, so a subclass instance is never equal to this one, even with
        // the same values.
        if (other == null || other::class != MessagesThreadFragmentArgs::class) return false

        other as MessagesThreadFragmentArgs

        if (thread != other.thread) return false
        if (reportSuccess != other.reportSuccess) return false
        if (threadId != other.threadId) return false
        if (classId != other.classId) return false
        if (wardId != other.wardId) return false
        if (showNotificationCenterHeader != other.showNotificationCenterHeader) return false
        if (uiSource != other.uiSource) return false

        return true
    }

    override fun hashCode(): Int {
        // Each field is folded in with the multiply-by-31 step, and null fields add 0. For
        // example, with a null thread and reportSuccess false, the value after the second step is
        // 31 * 0 + 1237 = 1237, since false hashes to 1237 on the JVM.
        var result = thread?.hashCode() ?: 0
        result = 31 * result + reportSuccess.hashCode()
        result = 31 * result + (threadId?.hashCode() ?: 0)
        result = 31 * result + (classId?.hashCode() ?: 0)
        result = 31 * result + (wardId?.hashCode() ?: 0)
        result = 31 * result + showNotificationCenterHeader.hashCode()
        result = 31 * result + (uiSource?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MessagesThreadFragmentArgs(thread=$thread, reportSuccess=$reportSuccess, threadId=$threadId, classId=$classId, wardId=$wardId, showNotificationCenterHeader=$showNotificationCenterHeader, uiSource=$uiSource)"
    }

    companion object {
        @JvmStatic
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        fun fromBundle(bundle: Bundle): MessagesThreadFragmentArgs {
            // The class loader is set before any value is read, so a Parcelable thread of an app
            // class can be unmarshalled from the Bundle.
            bundle.setClassLoader(MessagesThreadFragmentArgs::class.java.classLoader)
            val __thread : ThreadUI?
            if (bundle.containsKey("thread")) {
                // The type check throws only when the "thread" key is present. With no key, the
                // thread is null and ThreadUI's type is never checked.
                if (Parcelable::class.java.isAssignableFrom(ThreadUI::class.java) ||
                    Serializable::class.java.isAssignableFrom(ThreadUI::class.java)) {
                    __thread = bundle.get("thread") as ThreadUI?
                } else {
                    throw UnsupportedOperationException(ThreadUI::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                __thread = null
            }
            val __reportSuccess : Boolean
            // This key is "report_success" while the property is reportSuccess, and likewise
            // "ui_source" below. A Bundle filled under the camelCase names would read as absent
            // here and give the defaults.
            if (bundle.containsKey("report_success")) {
                __reportSuccess = bundle.getBoolean("report_success")
            } else {
                __reportSuccess = false
            }
            val __threadId : String?
            if (bundle.containsKey("threadId")) {
                __threadId = bundle.getString("threadId")
            } else {
                __threadId = null
            }
            val __classId : String?
            if (bundle.containsKey("classId")) {
                __classId = bundle.getString("classId")
            } else {
                __classId = null
            }
            val __wardId : String?
            if (bundle.containsKey("wardId")) {
                __wardId = bundle.getString("wardId")
            } else {
                __wardId = null
            }
            val __showNotificationCenterHeader : Boolean
            if (bundle.containsKey("showNotificationCenterHeader")) {
                __showNotificationCenterHeader = bundle.getBoolean("showNotificationCenterHeader")
            } else {
                __showNotificationCenterHeader = false
            }
            val __uiSource : String?
            if (bundle.containsKey("ui_source")) {
                __uiSource = bundle.getString("ui_source")
            } else {
                __uiSource = null
            }
            return MessagesThreadFragmentArgs(__thread, __reportSuccess, __threadId, __classId,
                    __wardId, __showNotificationCenterHeader, __uiSource)
        }
    }
}
