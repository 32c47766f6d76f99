/*
 * Carries the one required navigation argument, threadId, and rebuilds it from a Bundle. Equality,
 * hashing and text form all depend on threadId alone.
 */
package app.chat.attachments

import android.os.Bundle
import androidx.navigation.NavArgs

class ThreadAttachmentsArgs(
    val threadId: String
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ThreadAttachmentsArgs {
            var threadId: String?
            bundle.classLoader = ThreadAttachmentsArgs::class.java.getClassLoader()
            // A missing key throws IllegalArgumentException. A key holding null fails
            // requireNotNull with IllegalArgumentException instead.
            if (bundle.containsKey("threadId")) {
                threadId = bundle.getString("threadId")
                requireNotNull(threadId) { "Argument \"threadId\" is marked as non-null but was passed a null value." }
            } else {
                throw IllegalArgumentException("Required argument \"threadId\" is missing and does not have an android:defaultValue")
            }
            return ThreadAttachmentsArgs(threadId)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Two instances are equal exactly when their threadId strings are equal.
        if ((other is ThreadAttachmentsArgs) && this.threadId == (other as ThreadAttachmentsArgs).threadId
        ) {
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        return this.threadId.hashCode()
    }

    /**
     * Prints under a fixed label. threadId "t1" gives
     * "MessagesThreadAttachmentsFragmentArgs(threadId=t1)".
     */
    override fun toString(): String {
        return StringBuilder(
            "MessagesThreadAttachmentsFragmentArgs(threadId="
        ).append(this.threadId).append(")").toString()
    }
}
