/*
 * Hands each PagingData it receives to the thread fragment's adapter through submitData,
 * suspending while the adapter takes it.
 */
package app.chat.messages

import androidx.paging.PagingData
import com.branelor.chat.ui.MessagesThreadFragment
import com.branelor.chat.ui.models.MessageUI

class ThreadMessagesCollector(private val fragment: MessagesThreadFragment) : suspend (PagingData<MessageUI>) -> Unit {

    override suspend fun invoke(value: PagingData<MessageUI>) {
        fragment.messagesThreadAdapter.submitData(value)
    }
}
