/*
 * Builds the navigation action from the messages screen to the thread screen, packing a ThreadUI
 * and an optional source string into a Bundle under the keys "thread" and "ui_source".
 */
package app.chat.messages

import android.os.Bundle
import android.os.Parcelable
import com.branelor.chat.R
import com.branelor.chat.ui.models.ThreadUI
import java.io.Serializable
import androidx.navigation.NavDirections

data class ActionMessagesFragmentToMessagesThreadFragment(
    val thread: ThreadUI,
    val uiSource: String?
) : NavDirections {
    override val actionId: Int get() = R.id.action_messagesFragment_to_messagesThreadFragment

    override val arguments: Bundle get() {
        val result = Bundle()
        // The type check runs on every read of arguments, and Parcelable is tried first, so a
        // ThreadUI that implements both interfaces is stored as Parcelable.
        if (Parcelable::class.java.isAssignableFrom(ThreadUI::class.java)) {
            result.putParcelable("thread", this.thread as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ThreadUI::class.java)) {
            result.putSerializable("thread", this.thread as Serializable)
        } else {
            throw UnsupportedOperationException(ThreadUI::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putString("ui_source", this.uiSource)
        return result
    }
}
