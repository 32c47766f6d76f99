/*
 * Refreshes the fragment's message adapter only when the start position passes isValidForAdapter.
 */
package app.chat.messages

import app.lists.isValidForAdapter
import com.branelor.chat.ui.MessagesListFragment

internal suspend fun refreshMessages(fragment: MessagesListFragment, positionStart: Int) {
    if (positionStart.isValidForAdapter) {
        fragment.adapter.refresh()
    }
}
