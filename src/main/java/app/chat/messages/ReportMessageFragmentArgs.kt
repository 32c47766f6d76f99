/*
 * Rebuilds the report-message screen's arguments from a Bundle through fromBundle, which sets the
 * bundle's class loader, requires a non-null item, and treats thread and
 * showNotificationCenterHeader as optional. A missing or null item, or a type that is neither
 * Parcelable nor Serializable, raises an exception rather than yielding a default.
 */
package app.chat.messages

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.branelor.chat.ui.models.MessageUI
import com.branelor.chat.ui.models.ThreadUI
import java.io.Serializable

data class ReportMessageFragmentArgs(
    val item: MessageUI,
    val thread: ThreadUI?,
    val showNotificationCenterHeader: Boolean
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ReportMessageFragmentArgs {
            // The class loader is set before any get call so that Parcelable values of the app's
            // own classes can be rebuilt from the bundle.
            bundle.classLoader = ReportMessageFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("item")) {
                throw IllegalArgumentException("Required argument \"item\" is missing and does not have an android:defaultValue")
            }
            if (!Parcelable::class.java.isAssignableFrom(MessageUI::class.java) &&
                !Serializable::class.java.isAssignableFrom(MessageUI::class.java)
            ) {
                throw UnsupportedOperationException(
                    MessageUI::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            // A key that is present but holds null still fails here, since item is non-null.
            val item = bundle.get("item") as MessageUI?
                ?: throw IllegalArgumentException("Argument \"item\" is marked as non-null but was passed a null value.")

            val thread: ThreadUI?
            if (bundle.containsKey("thread")) {
                if (!Parcelable::class.java.isAssignableFrom(ThreadUI::class.java) &&
                    !Serializable::class.java.isAssignableFrom(ThreadUI::class.java)
                ) {
                    throw UnsupportedOperationException(
                        ThreadUI::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                thread = bundle.get("thread") as ThreadUI?
            } else {
                thread = null
            }

            return ReportMessageFragmentArgs(
                item = item,
                thread = thread,
                showNotificationCenterHeader = bundle.containsKey("showNotificationCenterHeader") && bundle.getBoolean("showNotificationCenterHeader")
            )
        }
    }
}
