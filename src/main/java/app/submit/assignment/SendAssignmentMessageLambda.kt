/*
 * Sends a message about the current assignment to its teacher. It first refreshes the chat thread
 * between the current rooms user and the teacher in the selected school, then sends the message on
 * that thread with the assignment attached as a reference. The results reach the screen through
 * messageError and messageSent.
 */
package app.submit.assignment

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import messagemodels.MessageResource
import messagemodels.ResourceType
import messagethreads.ChatThread
import extensions.dataOrNull
import sendmessage.SendMessageFailure
import sendmessage.SendMessageSuccess
import network.ApiError
import network.ApiSuccess
import events.Event

internal suspend fun AssignmentViewModel.sendAssignmentMessage(message: String) {
    val repository = messageThreadRepository
    val schoolId = classesRepository.selectedSchool.value.content.id
    // With no rooms user, the sender id is empty.
    val senderId = getRoomsUser().dataOrNull()?.id.orEmpty()
    val teacher = assignment.value?.teacher
    // There is always one recipient; with no teacher loaded, its id is empty.
    val recipientUserIds = listOf(teacher?.userId.orEmpty())
    val result = repository.refreshChatThread(schoolId, senderId, recipientUserIds)
    // A success that carries no thread is reported as an error.
    if (result is ApiSuccess<*>) {
        val thread = result.data as ChatThread?
        if (thread == null) {
            showMessageError()
        } else {
            classesRepository.selectedSchool.value.content.id
            val reference = MessageResource(assignmentState.value.id, message, ResourceType.RESOURCE_TYPE_ASSIGNMENT)
            when (sendMessageUseCase(thread.id, message, null, reference, true)) {
                is SendMessageFailure -> showMessageError()
                SendMessageSuccess -> _messageSent.postValue(Event(true))
            }
        }
    }
    // A result that is neither ApiSuccess nor ApiError reports nothing.
    if (result is ApiError) {
        // Error code 5 is retried through a separate send path
        if (result.code == 5) {
            viewModelScope.launch { createChatThreadAndSend(message) }
        } else {
            showMessageError()
        }
    }
}
