/*
 * Describes the navigation from the message thread screen to the thread info screen. It passes
 * only the thread's id, under the "threadId" key.
 */
package app.chat.messages

import android.os.Bundle
import androidx.navigation.NavDirections

class ThreadInfoAction(
    val threadId: String
) : NavDirections {
    override val arguments: Bundle
        get() {
            val result = Bundle()
            result.putString("threadId", this.threadId)
            return result
        }

    override val actionId: Int = R.id.action_messageThreadFragment_to_messagesThreadInfoFragment

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other::class != ThreadInfoAction::class) return false

        other as ThreadInfoAction

        // Two actions are equal exactly when their thread ids match, in line with hashCode using
        // only the id.
        if (threadId != other.threadId) return false

        return true
    }

    override fun hashCode(): Int {
        return threadId.hashCode()
    }

    override fun toString(): String {
        return "ThreadInfoAction(threadId=$threadId)"
    }
}
