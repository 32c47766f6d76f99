/*
 * A note action that carries only the note to open.
 */
package app.behavior.notes

import app.behavior.notes.model.NoteUI as NoteItem

class OpenNoteAction(
    val note: NoteItem
) : NoteAction
