package app.chat.messages

import entities.MessageEntity

/** A cached message of [viewModel]'s thread as the thread shows it. */
class MessageUiMapper(private val viewModel: ChatViewModel, completion: Any?) : suspend (Any?) -> Any? {
    override suspend fun invoke(item: Any?): Any? = viewModel.attachmentsUIDataMapper.map(item as MessageEntity)
}
