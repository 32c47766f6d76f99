/*
 * Sends the pending attachments as a message to the selected thread. Both attachment lists are
 * merged and mapped, and an analytics event is tracked before sending. The result then either
 * retries loading or clears the thread type. Afterwards both lists and the typing state are
 * cleared whatever the outcome.
 */
package app.chat.messages

import app.analytics.SendMessageEvent
import app.analytics.SendMessageProperties
import app.chat.domain.MessageSent
import app.chat.domain.SendMessageFailed
import stream.StreamEvent
import app.utils.toDisplayCount
import com.branelor.attachments.ui.models.AttachmentUI

internal suspend fun sendMessageWithAttachments(viewModel: ChatViewModel, attachmentUUID: String) {
    // Already listed attachments come first, then selected ones, and a null list counts as empty,
    // so with neither the message carries zero attachments.
    val attachmentsList = mutableListOf<AttachmentUI>().apply {
        addAll(viewModel.attachmentsListLiveData.value.orEmpty())
        addAll(viewModel.selectedAttachmentsLiveData.value.orEmpty())
    }
    val messageAttachments = attachmentsList.map { viewModel.attachmentMapper.toMessageAttachment(it) }

    // The selected class, as the analytics name it.
    val chat: StreamEvent = viewModel.classRepository.classStateRef.value.data
    // With no selected thread, threadId is an empty string here and in the send call below.
    val chatAnalyticsEvent = SendMessageEvent(
        domainId = chat.id,
        threadId = viewModel.selectedThread.value?.id ?: "",
        messageType = "MESSAGE_TYPE_DEFAULT"
    )
    viewModel.analytics.track(
        chatAnalyticsEvent,
        SendMessageProperties(
            attachmentsCount = messageAttachments.size,
            channel = chat.name,
            threadId = viewModel.selectedThread.value?.id ?: "",
            participantCount = viewModel.selectedThread.value?.totalParticipants.toDisplayCount()
                .toString(),
            domain = chat.domain,
            collaborationLanguage = viewModel.translationLanguage
        )
    )
    when (val result =
            viewModel.sendMessageUseCase(viewModel.selectedThread.value?.id ?: "", attachmentUUID, messageAttachments)) {
        is SendMessageFailed -> viewModel.retryLoading()
        MessageSent -> {
            viewModel.threadType.value = null
        }
    }
    viewModel.attachmentsListLiveData.value = listOf()
    viewModel.selectedAttachmentsLiveData.value = listOf()
    viewModel.typingLiveData.value = null
}
