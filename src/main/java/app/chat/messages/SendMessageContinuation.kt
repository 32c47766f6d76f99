/*
 * Sends a new message for the ChatViewModel. It first stores a copy with status 1, then tracks a
 * message-sent analytics event, then sends the stored message on the IO dispatcher and calls
 * retryLoading on SendMessageFailed. The message is stored before the send is tried.
 */
package app.chat.messages

import app.chat.messages.ChatViewModel as MessagesThreadViewModel2

import app.analytics.MessageSentEvent
import app.analytics.MessageSentProperties
import extensions.orZero
import app.chat.domain.MessageSent as SendDone
import app.chat.domain.SendMessageFailed as SendFailed
import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.chat.ui.models.MessageUI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MessagesThreadViewModel2.sendNewMessage(messageUI: MessageUI) {
    val copy = messageUI.copy(status = 1)
    val message = mapper.toMessage(copy)

    messagesThreadRepository.insertMessage(message)

    // Both attachment lists are counted; a null list adds nothing, and an attachment present in
    // both counts twice.
    val attachmentsList: MutableList<AttachmentUI> = mutableListOf()

    attachmentsList.addAll(attachmentsListLiveData.value ?: emptyList())
    attachmentsList.addAll(selectedAttachmentsLiveData.value ?: emptyList())

    val attach = attachmentsList.map {
        mapper.toMessageAttachment(it)
    }

    val messageSentEvent = MessageSentEvent(
        districtId = classRepository.classStateRef.value.data.id,
        studentId = selectedThread.value?.id ?: "",
        eventType = messageUI.type.name
    )
    val messageSentProperties = MessageSentProperties(
        attachmentsCount = attach.size.orZero(),
        platform = classRepository.classStateRef.value.data.name,
        topic = message.chatThreadId.substringBefore(":"),
        participantCount = selectedThread.value?.totalParticipants?.orZero().toString(),
        sessionToken = classRepository.classStateRef.value.data.domain,
        userLanguage = translationLanguage
    )
    analytics.track(messageSentEvent, messageSentProperties)

    when (withContext(Dispatchers.IO) { message.resendMessage() }) {
        is SendFailed -> retryLoading()
        SendDone -> Unit
    }
}
