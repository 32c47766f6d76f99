package app.chat.messages

import app.chat.messages.ChatViewModel as MessagesThreadViewModel2

import app.analytics.MessageSentEvent
import app.analytics.MessageSentProperties
import extensions.orZero
import app.sending.SendDone
import app.sending.SendFailed
import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.chat.ui.models.MessageUI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MessagesThreadViewModel2.sendNewMessage(messageUI: MessageUI) {
    // The message is stored with status 1 before any send is tried.
    val copy = messageUI.copy(status = 1)
    val message = mapper.toMessage(copy)

    messagesThreadRepository.insertMessage(message)

    val attachmentsList: MutableList<AttachmentUI> = mutableListOf()

    // Saved and newly selected attachments are merged; a null list counts as empty.
    attachmentsList.addAll(attachmentsListState.value ?: emptyList())
    attachmentsList.addAll(selectedAttachmentsState.value ?: emptyList())

    val attach = attachmentsList.map {
        mapper.toMessageAttachment(it)
    }

    val messageSentEvent = MessageSentEvent(
        districtId = classRepository.state.value.event.tenantId,
        studentId = selectedThread.value?.id ?: "",
        eventType = messageUI.messageType.name
    )
    val messageSentProperties = MessageSentProperties(
        attachmentsCount = attach.size.orZero(),
        platform = classRepository.state.value.event.clientToken,
        topic = message.chatThreadId.substringBefore(":"),
        participantCount = selectedThread.value?.totalParticipants?.orZero().toString(),
        sessionToken = classRepository.state.value.event.sessionToken,
        userLanguage = translationLanguage
    )
    // Tracked before sending, so a failed send is still counted.
    analytics.track(messageSentEvent, messageSentProperties)

    // Sending runs on IO; on failure retryLoading is called.
    when (withContext(Dispatchers.IO) { message.resendMessage() }) {
        is SendFailed -> retryLoading()
        SendDone -> Unit
    }
}
