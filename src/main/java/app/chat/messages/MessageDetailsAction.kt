/*
 * Describes the navigation from the message thread screen to the message details screen. It
 * carries one message and its optional thread. The navigation component reads actionId to pick the
 * route and arguments to fill the destination. equals and hashCode compare by item and thread, so
 * two actions with the same values count as equal.
 */
package app.chat.messages

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.branelor.chat.ui.models.MessageUI
import com.branelor.chat.ui.models.ThreadUI
import java.io.Serializable

class MessageDetailsAction(
    val item: MessageUI,
    val thread: ThreadUI?
) : NavDirections {
    override val arguments: Bundle
        @Suppress("CAST_NEVER_SUCCEEDS")
        get() {
            val result = Bundle()
            // Parcelable is checked before Serializable, so a type that implements both is stored
            // as Parcelable. A fresh Bundle is built on every read of arguments.
            if (Parcelable::class.java.isAssignableFrom(MessageUI::class.java)) {
                result.putParcelable("item", this.item as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(MessageUI::class.java)) {
                result.putSerializable("item", this.item as Serializable)
            } else {
                throw UnsupportedOperationException(MessageUI::class.java.name
                        + " must implement Parcelable or Serializable or must be an Enum.")
            }
            // Unlike item, a thread type that is neither Parcelable nor Serializable does not
            // throw; the "thread" key is just left out. A null thread is stored under the key as
            // null.
            if (Parcelable::class.java.isAssignableFrom(ThreadUI::class.java)) {
                result.putParcelable("thread", this.thread as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(ThreadUI::class.java)) {
                result.putSerializable("thread", this.thread as Serializable?)
            }
            return result
        }

    override val actionId: Int = R.id.action_messageThreadFragment_to_messageDetailsFragment

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other::class != MessageDetailsAction::class) return false

        other as MessageDetailsAction

        if (item != other.item) return false
        if (thread != other.thread) return false

        return true
    }

    override fun hashCode(): Int {
        var result = item.hashCode()
        result = 31 * result + (thread?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MessageDetailsAction(item=$item, thread=$thread)"
    }
}
