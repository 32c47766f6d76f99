package app.chat.messages

import androidx.paging.PagingData
import androidx.paging.map
import app.binding.ClassInfoBinding
import app.chat.list.ChatUIMapper
import com.branelor.chat.provider.repository.remote.models.ChatThreadDTO

/** A row of the thread list. */
typealias MessageUiData = chatmodels.ChatUI

/** A page of the class's threads as the thread list's rows. */
object MessageUiDataMapper {
    fun map(mapper: ChatUIMapper, page: PagingData<ChatThreadDTO>): PagingData<MessageUiData> = page.map { mapper.toChatUI(it) }
}

/** Scrolls the thread list back to its top (the first commit's app.tasks.UiRunnable, kind 1). */
class UiRunnable(private val binding: ClassInfoBinding) : Runnable {
    override fun run() = binding.recyclerView.scrollToPosition(0)
}
