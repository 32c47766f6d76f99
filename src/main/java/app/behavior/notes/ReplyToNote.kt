/*
 * A note action pairing a note with reply text, compared by value.
 */
package app.behavior.notes

import app.behavior.notes.model.NoteUI as NoteItem

data class ReplyToNote(
    val note: NoteItem,
    val message: String
) : NoteAction
