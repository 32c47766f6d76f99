/*
 * Rebuilds the navigation arguments for the thread details screen from a Bundle. The message under
 * "item" must be present and non-null, while the thread under "thread" may be absent. Both values
 * are read back with Bundle.get and cast, so they must have been stored as Parcelable or
 * Serializable objects of the expected types.
 */
package app.chat.threaddetails

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.branelor.chat.ui.models.MessageUI
import com.branelor.chat.ui.models.ThreadUI
import java.io.Serializable
import navargs.NavArgsUtils

data class MessagesThreadDetailsFragmentArgs(
    val item: MessageUI,
    val thread: ThreadUI?
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MessagesThreadDetailsFragmentArgs {
            // A missing "item" fails at once, before any cast is attempted.
            if (!NavArgsUtils.hasArgument(
                    bundle,
                    "bundle",
                    MessagesThreadDetailsFragmentArgs::class.java,
                    "item"
                )
            ) {
                throw IllegalArgumentException("Required argument \"item\" is missing and does not have an android:defaultValue")
            }
            // The type check runs at runtime, and a stored null under "item" is rejected rather
            // than turned into a null field.
            val item : MessageUI = if (Parcelable::class.java.isAssignableFrom(MessageUI::class.java) || Serializable::class.java.isAssignableFrom(
                    MessageUI::class.java
                )
            ) {
                bundle.get("item") as MessageUI?
                    ?: throw IllegalArgumentException("Argument \"item\" is marked as non-null but was passed a null value.")
            } else {
                throw UnsupportedOperationException(
                    MessageUI::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            // An absent key and a stored null both give a null thread, unlike "item".
            val thread : ThreadUI? = if (bundle.containsKey("thread")) {
                if (Parcelable::class.java.isAssignableFrom(ThreadUI::class.java) || Serializable::class.java.isAssignableFrom(
                        ThreadUI::class.java)) {
                    bundle.get("thread") as ThreadUI?
                } else {
                    throw UnsupportedOperationException(ThreadUI::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                null
            }
            return MessagesThreadDetailsFragmentArgs(
                item,
                thread
            )
        }
    }
}
