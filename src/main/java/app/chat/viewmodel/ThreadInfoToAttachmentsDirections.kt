/*
 * Navigation action from thread info to the attachments screen, carrying the thread id as its only
 * argument.
 */
package app.chat.viewmodel

import android.os.Bundle
import androidx.navigation.NavDirections
import com.branelor.chat.R

class ThreadInfoToAttachmentsDirections(
    val threadId: String
) : NavDirections {
    /**
     * Navigation resolves this action id in the nav graph.
     */
    override val actionId: Int = R.id.action_thread_info_fragment_to_messages_thread_attachments_fragment

    /**
     * A new `Bundle` is built on every access. Its `"threadId"` key is the same one
     * `ThreadInfoFragmentArgs.fromBundle` reads.
     */
    override val arguments: Bundle
        get() {
            val result = Bundle()
            result.putString("threadId", threadId)
            return result
        }

    /**
     * Two directions are equal when their classes match and their `threadId` values match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other == null || this::class != other::class)
            return false

        other as ThreadInfoToAttachmentsDirections

        if (threadId != other.threadId)
            return false

        return true
    }

    override fun hashCode(): Int = threadId.hashCode()

    override fun toString(): String {
        return "ActionThreadInfoFragmentToMessagesThreadAttachmentsFragment(threadId=$threadId)"
    }
}
