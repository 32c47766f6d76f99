/*
 * Sends a note as a message in the selected class and routes the outcome to the view model. On
 * success the returned post goes to the screen as a thread event; on failure an error message
 * event is queued.
 */
package app.behavior.notes

import incentives.NoteAuthor
import app.behavior.notes.data.NoteDto
import app.behavior.notes.model.NoteUI
import app.chat.messages.toThreadUI
import events.Event
import app.result.ResultUtils
import kotlinx.coroutines.CoroutineScope
import text.UiText

class SendNoteAction(private val viewModel: NotesViewModel, private val note: NoteUI, private val threadId: String?) {
    suspend fun send(scope: CoroutineScope) {
        val postNote = ResultUtils.unwrap(viewModel.sendNoteAsMessageUseCase.invoke(
            viewModel.classesRepository.selectedClass.value.content.id,
            viewModel.viewState.value.student?.name ?: "",
            note.let {
                // Only the author's name is known on the UI side, so the other three author fields
                // are sent as empty strings.
                NoteDto(it.id, it.title, it.body, NoteAuthor(it.student.name, "", "", ""))
            },
            threadId))
        // A null result from unwrap is treated as a failed send.
        if (postNote != null) {
            viewModel.postEvent(
                MessagesThreadFragmentModel(postNote.toThreadUI())
            )
        } else {
            viewModel.outputQueue.emit(Event(UiText(2132018032)))
        }
    }
}
