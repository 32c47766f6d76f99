/*
 * Describes the navigation from the message thread screen to the report message screen. It carries
 * the message to report, its optional thread and whether the notification center header is shown.
 * arguments builds the Bundle the destination receives, and actionId names the route. equals and
 * hashCode use all three values.
 */
package app.chat.messages

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.branelor.chat.ui.models.MessageUI
import com.branelor.chat.ui.models.ThreadUI
import java.io.Serializable

class ActionMessagesThreadFragmentToReportMessageFragment(
    val item: MessageUI,
    val thread: ThreadUI?,
    val showNotificationCenterHeader: Boolean
) : NavDirections {
    override val arguments: Bundle
        @Suppress("CAST_NEVER_SUCCEEDS")
        get() {
            val result = Bundle()
            // A MessageUI that is neither Parcelable nor Serializable makes reading arguments
            // throw UnsupportedOperationException. Parcelable wins when both apply.
            if (Parcelable::class.java.isAssignableFrom(MessageUI::class.java)) {
                result.putParcelable("item", this.item as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(MessageUI::class.java)) {
                result.putSerializable("item", this.item as Serializable)
            } else {
                throw UnsupportedOperationException(MessageUI::class.java.name
                        + " must implement Parcelable or Serializable or must be an Enum.")
            }
            // A ThreadUI of neither kind is left out of the Bundle instead of throwing.
            if (Parcelable::class.java.isAssignableFrom(ThreadUI::class.java)) {
                result.putParcelable("thread", this.thread as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(ThreadUI::class.java)) {
                result.putSerializable("thread", this.thread as Serializable?)
            }
            // The flag is always written, false included, so the destination never has to fall
            // back on a default for it.
            result.putBoolean("showNotificationCenterHeader", this.showNotificationCenterHeader)
            return result
        }

    override val actionId: Int = R.id.action_messagesThreadFragment_to_reportMessageFragment

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other::class !=
                ActionMessagesThreadFragmentToReportMessageFragment::class) return false

        other as ActionMessagesThreadFragmentToReportMessageFragment

        if (item != other.item) return false
        if (thread != other.thread) return false
        if (showNotificationCenterHeader != other.showNotificationCenterHeader) return false

        return true
    }

    override fun hashCode(): Int {
        var result = item.hashCode()
        result = 31 * result + (thread?.hashCode() ?: 0)
        // Combines item, thread and the flag with the multiply-by-31 step; a null thread adds 0.
        result = 31 * result + showNotificationCenterHeader.hashCode()
        return result
    }

    override fun toString(): String {
        return "ActionMessagesThreadFragmentToReportMessageFragment(item=$item, thread=$thread, showNotificationCenterHeader=$showNotificationCenterHeader)"
    }
}
