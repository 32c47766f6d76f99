package app.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import chatmappers.ChatMessageAttachmentMapper
import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.chat.provider.repository.ThreadInfoRepository
import java.io.IOException

/**
 * The files sent in the messages of [threadId], newest first, each stamped with its message's
 * time. Keys are the service's page tokens; no thread lists nothing. The first-commit kind-merged
 * app.paging.AppPagingSource does the same as its kind 5 (from the thread's messages); it stays out
 * with the forms, news, notification and live-feed sources its other kinds page.
 */
class AttachmentsPagingSource(
    val repository: ThreadInfoRepository,
    val attachmentUiMapper: ChatMessageAttachmentMapper,
    val threadId: String?,
) : PagingSource<String, AttachmentUI>() {

    override suspend fun load(params: LoadParams<String>): LoadResult<String, AttachmentUI> {
        if (threadId.isNullOrBlank()) return LoadResult.Page(emptyList(), null, null)
        val page = repository.getAttachments(threadId, params.key?.takeIf { it.isNotBlank() }, params.loadSize)
            ?: return LoadResult.Error(IOException("The attachments of thread $threadId could not be loaded"))
        return LoadResult.Page(
            page.items.map { attachmentUiMapper.toAttachmentUi(it, it.createdAt.orEmpty()) },
            null,
            page.nextPageToken?.takeIf { it.isNotEmpty() },
        )
    }

    /** Page tokens can't be counted back, so a refresh starts from the first page. */
    override fun getRefreshKey(state: PagingState<String, AttachmentUI>): String? = null
}
