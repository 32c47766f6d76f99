package domain

import com.branelor.chat.provider.domain.models.Message

/**
 * One page of a chat thread's messages with the keys of the pages before and after it; an empty
 * key means there is no page that way. [hasMore] says whether older messages remain.
 */
data class ChatThreadMessages(
    val messages: List<Message> = emptyList(),
    val previousPageKey: String = "",
    val nextPageKey: String = "",
    val hasMore: Boolean? = null,
)
