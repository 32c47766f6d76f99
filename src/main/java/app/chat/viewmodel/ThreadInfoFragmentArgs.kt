/*
 * Typed holder for the thread-info screen's single `threadId` argument. It compares, hashes and
 * prints by that id, and `fromBundle` rebuilds it from a navigation `Bundle`, failing loudly if
 * the id is absent.
 */
package app.chat.viewmodel

import android.os.Bundle
import androidx.navigation.NavArgs

class ThreadInfoFragmentArgs(
    val threadId: String
) : NavArgs {
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        // The class check means an instance of a subclass never equals an instance of this class.
        if (other == null || this::class != other::class)
            return false

        other as ThreadInfoFragmentArgs

        if (threadId != other.threadId)
            return false

        return true
    }

    /**
     * The hash uses only `threadId`, matching `equals`.
     */
    override fun hashCode(): Int = threadId.hashCode()

    override fun toString(): String {
        return "ThreadInfoFragmentArgs(threadId=$threadId)"
    }

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): ThreadInfoFragmentArgs {
            // The class loader is set before the bundle is read, so its contents unparcel with
            // this class's loader.
            bundle.classLoader = ThreadInfoFragmentArgs::class.java.classLoader

            // The two cases fail differently: a missing key throws the "missing"
            // `IllegalArgumentException`, while a key mapped to null throws the "non-null" one.
            return ThreadInfoFragmentArgs(
                threadId = if (bundle.containsKey("threadId")) bundle.getString("threadId") ?: throw IllegalArgumentException(
                    "Argument \"threadId\" is marked as non-null but was passed a null value.",
                ) else throw IllegalArgumentException(
                    "Required argument \"threadId\" is missing and does not have an android:defaultValue",
                ),
            )
        }
    }
}
