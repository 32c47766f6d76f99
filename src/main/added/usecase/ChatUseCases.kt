package usecase

import api.ChatApi
import app.animation.core.GetRoomsUser
import results.ResultWrapper
import app.chat.domain.Participant
import chat.mapper.ChatMapper
import com.branelor.chat.provider.domain.models.Message
import com.branelor.chat.provider.domain.models.MessageAttachment
import app.chat.domain.MessageSent
import app.chat.domain.SendMessageFailed
import app.chat.domain.SendMessageResult
import com.branelor.chat.provider.repository.remote.models.SendMessageDTO
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.UUID
import repository2.ChatMessagesRepository

/**
 * Sends a message into the open thread of [repository] (none is sent while no thread is open, as
 * when a new thread's recipient is not chosen yet): it is kept at once as sending (status 1), then
 * replaced by the server's copy when sent, or kept as failed (status 2) to be sent again.
 */
class SendMessageUseCase(
    private val repository: ChatMessagesRepository,
    private val api: () -> ChatApi,
    private val getRoomsUser: GetRoomsUser,
    private val threads: repository.PagedItemsRepository,
) {
    suspend operator fun invoke(text: String) = repository.openThreadId.isNotEmpty() && send(Message(
        deliveryId = UUID.randomUUID().toString(),
        chatThreadId = repository.openThreadId,
        createdAt = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString(),
        createdBy = currentUser(),
        content = text,
        status = SENDING,
    ))

    /** Sends [text] with the uploaded files [attachments] into the thread [threadId] (the open one when empty). */
    suspend operator fun invoke(threadId: String, text: String, attachments: List<MessageAttachment>): SendMessageResult {
        val message = Message(
            deliveryId = UUID.randomUUID().toString(),
            chatThreadId = threadId.ifEmpty { repository.openThreadId },
            createdAt = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString(),
            createdBy = currentUser(),
            content = text,
            messageAttachments = attachments,
            status = SENDING,
        )
        return if (send(message)) MessageSent else SendMessageFailed(message.deliveryId)
    }

    /** The signed-in user as a thread member. */
    private suspend fun currentUser(): Participant {
        val profile = ResultWrapper.unwrap(getRoomsUser())
        val names = profile?.name.orEmpty().split(" ", limit = 2)
        return Participant(id = profile?.id.orEmpty(), userId = profile?.id.orEmpty(), firstName = names.first(), lastName = names.getOrElse(1) { "" })
    }

    /** Sends [text] on into the open thread as a new message. */
    suspend fun forwardMessage(text: String) = invoke(text)

    /** Sends [message] (a new or a failed one); true when the server took it. */
    suspend fun send(message: Message): Boolean {
        repository.insertMessage(message.copy(status = SENDING))
        val response = try {
            api().sendMessage(message.chatThreadId, SendMessageDTO(message.content, message.deliveryId, message.messageAttachments.map { it.id }))
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
        val sent = response?.body()?.takeIf { response.isSuccessful }
        repository.insertMessage(if (sent != null) ChatMapper().toMessage(sent) else message.copy(status = FAILED))
        if (sent == null) failures.tryEmit(message.deliveryId) else threads.reload()
        return sent != null
    }

    /** The delivery ids of the messages that failed to send (the thread screen has them sent again in the background). */
    val failures = kotlinx.coroutines.flow.MutableSharedFlow<String>(extraBufferCapacity = 8)

    companion object {
        const val SENDING = 1
        const val FAILED = 2
    }
}

/** Remembers that the user closed the open thread's offer to translate it. */
class SetTranslateBannerDismissedUseCase(private val repository: ChatMessagesRepository, private val getRoomsUser: GetRoomsUser) {
    suspend operator fun invoke(dismissed: Boolean) {
        if (dismissed) repository.dismissTranslateBanner(repository.openThreadId, ResultWrapper.unwrap(getRoomsUser())?.id.orEmpty())
    }
}
