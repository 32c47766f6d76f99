package sendmessage

import assignmentsdata.AssignmentsApi
import assignmentsdata.MessageResourceDTO
import assignmentsdata.SendMessageRequest
import messagemodels.MessageResource

/** How sending a message ended. */
sealed class SendMessageResult

object SendMessageSuccess : SendMessageResult()

class SendMessageFailure(val code: Int = 0) : SendMessageResult()

/** Sends a chat message into a thread, optionally about a [MessageResource]. */
class SendMessageUseCase(private val api: () -> AssignmentsApi) {

    /**
     * Sends [message] into [threadId]. [attachments] are ids of uploads to send along (none when
     * null); [notify] asks the service to notify the recipients.
     */
    suspend operator fun invoke(
        threadId: String,
        message: String,
        attachments: List<String>?,
        resource: MessageResource?,
        notify: Boolean,
    ): SendMessageResult = try {
        val response = api().sendMessage(
            threadId,
            SendMessageRequest(message, resource?.let { MessageResourceDTO(it.id, it.text, it.type.name) }, notify, attachments),
        )
        if (response.isSuccessful) SendMessageSuccess else SendMessageFailure(response.code())
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (e: Exception) {
        SendMessageFailure()
    }
}
