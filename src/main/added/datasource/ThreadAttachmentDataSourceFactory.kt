package datasource

import androidx.paging.PagingSource
import app.paging.AppPagingSource
import com.branelor.attachments.ui.models.AttachmentUI
import chatmappers.ChatMessageAttachmentMapper
import com.branelor.chat.provider.repository.ThreadInfoRepository

/**
 * Makes the paging sources of a thread's attachments: each lists the files of [threadId] and is
 * kept as [dataSource], so a screen that points the factory at another thread can invalidate it.
 */
class ThreadAttachmentDataSourceFactory(
    val repository: ThreadInfoRepository,
    val attachmentUiMapper: ChatMessageAttachmentMapper,
) {
    var threadId: String = ""
    var dataSource: AppPagingSource? = null

    @Suppress("UNCHECKED_CAST")
    fun create(): PagingSource<String, AttachmentUI> =
        AppPagingSource(repository, attachmentUiMapper, threadId).also { dataSource = it } as PagingSource<String, AttachmentUI>
}
