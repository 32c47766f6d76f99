package remote

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import chat.mapper.ChatMapper
import entities.MessageEntity
import repository2.ChatMessagesRepository
import results.DataResult

/**
 * Fetches a thread's messages from the chat service into the repository's cache: the newest page
 * on a refresh, then the page sent before the oldest cached message as the list scrolls back.
 * [lastMessageReadDate] and [translateTo] (a language code, or null) are what the thread was
 * opened with.
 */
@OptIn(ExperimentalPagingApi::class)
class MessagesRemoteMediator(
    private val repository: ChatMessagesRepository,
    private val threadId: String,
    val lastMessageReadDate: Long?,
    val translateTo: String?,
) : RemoteMediator<Int, MessageEntity>() {

    override suspend fun load(loadType: LoadType, state: PagingState<Int, MessageEntity>): MediatorResult {
        val before = when (loadType) {
            LoadType.REFRESH -> 0L
            LoadType.PREPEND -> return MediatorResult.Success(endOfPaginationReached = true)
            LoadType.APPEND -> {
                if (repository.getRemoteKeys(threadId)?.prevKey.isNullOrEmpty()) return MediatorResult.Success(true)
                val oldest = state.pages.flatMap { it.data }.minByOrNull { it.createdAt }
                    ?: return MediatorResult.Success(endOfPaginationReached = true)
                ChatMapper.epochMillis(oldest.createdAt)
            }
        }
        return when (val result = repository.fetchMessages(threadId, repository.signedInUserId(), before, "")) {
            is DataResult.Success<*> -> {
                val page = result.data as domain.ChatThreadMessages
                val older = page.messages.minByOrNull { it.createdAt }?.createdAt
                repository.saveRemoteKeys(threadId, older.takeIf { page.hasMore == true }, null)
                MediatorResult.Success(endOfPaginationReached = page.hasMore != true)
            }
            else -> MediatorResult.Error(IllegalStateException("The thread's messages could not be loaded"))
        }
    }
}
