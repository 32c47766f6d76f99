package app.behavior.notes.model

import app.behavior.notes.models.StudentUI

/**
 * A teacher's behavior note about a student. [subtitle] is the formatted date; [isAlternate]
 * marks every other row; [isExpanded] is the open note whose reply box shows.
 */
data class NoteUI(
    val id: String,
    val title: String,
    val student: StudentUI,
    val body: String,
    val subtitle: String,
    val isAlternate: Boolean,
    val translated: Boolean?,
    val isExpanded: Boolean = false,
) {
    /** The list tells notes apart by [first] (ItemCallbackDiff kind 14). */
    val first: String get() = id

    companion object {
        /** [note] opened ([selected] true) or closed. */
        fun withSelection(note: NoteUI, selected: Boolean): NoteUI = note.copy(isExpanded = selected)
    }
}
