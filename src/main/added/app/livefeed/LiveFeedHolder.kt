package app.livefeed

import app.paging.AppPagingSource
import chatmappers.ChatMessageAttachmentMapper
import com.branelor.chat.provider.repository.ThreadInfoRepository

/** What the files of [id] are paged from; the source made last is [dataSource]. */
class LiveFeedAttachmentsFactory(val api: ThreadInfoRepository, val mapper: ChatMessageAttachmentMapper, val id: String?) {
    var dataSource: AppPagingSource? = null
}

/** Holds the live feed's files paging. */
class LiveFeedHolder(val pagingSource: LiveFeedAttachmentsFactory)
