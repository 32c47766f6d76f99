/*
 * Loads the notes of the class currently selected in the view model and puts them into its view
 * state. If the fetch returns notes, each note becomes a NoteUI with a display date and a row
 * colour, and the view status is set to finished. If the result unwraps to null, the status is set
 * to finished anyway and a message event is queued, so the view never stays loading.
 */
package app.behavior.notes

import analytics.tasks.AppUtils
import app.behavior.notes.model.NoteUI
import app.behavior.notes.models.StudentUI
import events.Event
import app.locale.LocaleManager
import app.result.ResultUtils
import utils.ColorUtils
import utils.BooleanUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import text.UiText

class NoteListLoader(private val viewModel: NotesViewModel) {
    suspend fun load(scope: CoroutineScope) {
        // The class id is read once, when load starts, so a class picked later takes effect only
        // after the next load.
        val classId = viewModel.classesRepository.selectedClass.value.content.id
        val notes = ResultUtils.unwrap(viewModel.fetchStudentNotesUseCase.fetchNotes(classId))
        if (notes != null) {
            // The date text is changed in two steps: the last two characters are lower-cased, then
            // the first is upper-cased, so a date ending in "PM" ends in "pm". The row flag comes
            // from the note's position in the list. The state-level translated flag is taken from
            // the last note only and is passed as null when the list is empty.
            viewModel.viewState.update { state ->
                state.copy(
                    viewStatus = ViewStatus.finished,
                    notes = notes.map { note ->
                        NoteUI(note.id, note.title, StudentUI(note.author.name), note.body,
                            AppUtils.formatDateWithPattern(note.date, LocaleManager.getInstance().language).let { date ->
                                // Lower-case the last two characters of the formatted date
                                date.replaceRange(date.length - 2, date.length, date.substring(date.length - 2, date.length).lowercase())
                            }.replaceFirstChar { it.uppercase() },
                            ColorUtils.isAlternateRow(notes.indexOf(note)), note.translated
                        )
                    },
                    translated = BooleanUtils.of(notes.lastOrNull()?.translated)
                )
            }
        } else {
            // The notes list is left unchanged here, so notes shown earlier stay on screen beside
            // the message.
            viewModel.viewState.update { it.copy(viewStatus = ViewStatus.finished) }
            viewModel.outputQueue.emit(Event(UiText(2132017932)))
        }
    }
}
