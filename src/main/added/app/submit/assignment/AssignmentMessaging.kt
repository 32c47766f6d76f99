package app.submit.assignment

import classes.ClassesRepository
import com.branelor.submit.assignment.TeacherUI
import extensions.dataOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import messagemodels.MessageResource
import messagemodels.ResourceType
import messagethreads.ChatThread
import network.ApiSuccess
import sendmessage.SendMessageSuccess
import events.Event

/** The school a message about an assignment goes to. */
internal data class SchoolRef(val id: String)

internal class SchoolSelection(val content: SchoolRef)

/**
 * The school of the signed-in user's classes (the first one that names a school); its id is ""
 * before the classes are loaded.
 */
internal val ClassesRepository.selectedSchool: StateFlow<SchoolSelection>
    get() = MutableStateFlow(
        SchoolSelection(SchoolRef(classes.value.firstNotNullOfOrNull { it.schoolId }?.toString().orEmpty())),
    )

/** The teacher's user id, which chat threads are opened with. */
internal val TeacherUI.userId: String
    get() = id

/**
 * Opens a new chat thread with the assignment's teacher and sends [message] into it about the
 * assignment. Any failure ends in showMessageError.
 */
internal suspend fun AssignmentViewModel.createChatThreadAndSend(message: String) {
    val schoolId = classesRepository.selectedSchool.value.content.id
    val senderId = getRoomsUser().dataOrNull()?.id.orEmpty()
    val recipients = listOf(assignment.value?.teacher?.userId.orEmpty())
    val result = messageThreadRepository.createChatThread(schoolId, senderId, recipients)
    val thread = (result as? ApiSuccess<*>)?.data as? ChatThread
    if (thread == null) {
        showMessageError()
        return
    }
    val reference = MessageResource(assignmentState.value.id, message, ResourceType.RESOURCE_TYPE_ASSIGNMENT)
    if (sendMessageUseCase(thread.id, message, null, reference, true) == SendMessageSuccess) {
        _messageSent.postValue(Event(true))
    } else {
        showMessageError()
    }
}
