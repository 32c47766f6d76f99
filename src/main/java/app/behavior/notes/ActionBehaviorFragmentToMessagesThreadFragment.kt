/*
 * Describes the navigation action that opens a message thread. Each read of arguments builds a new
 * Bundle that stores the thread under the key "thread", as a Parcelable or a Serializable
 * depending on what ThreadUI implements. The Parcelable check comes first.
 */
package app.behavior.notes

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.branelor.chat.ui.models.ThreadUI
import java.io.Serializable

data class ActionBehaviorFragmentToMessagesThreadFragment(
    val thread: ThreadUI
) : NavDirections {
    override val actionId: Int
        get() = 2131361862

    override val arguments: Bundle
        get() {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(ThreadUI::class.java)) {
                result.putParcelable("thread", this.thread as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(ThreadUI::class.java)) {
                result.putSerializable("thread", this.thread as Serializable)
            } else {
                // Reached only if ThreadUI implements neither interface; the check is on the
                // class, not the value, so every read of arguments would throw.
                throw UnsupportedOperationException(
                    ThreadUI::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }
}
