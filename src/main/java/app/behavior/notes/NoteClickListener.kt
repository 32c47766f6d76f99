/*
 * Click listener that asks the view model to open a copy of the note, with isExpanded false for
 * kind 0 and true for any other kind; the note's other fields stay unchanged.
 */
package app.behavior.notes

import android.view.View
import app.behavior.notes.model.NoteUI

class NoteClickListener(
    private val adapter: NoteAdapter,
    private val note: NoteUI,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> adapter.viewModel.onAction(
                OpenNoteAction(note.copy(isExpanded = false))
            )
            else -> adapter.viewModel.onAction(
                OpenNoteAction(note.copy(isExpanded = true))
            )
        }
    }
}
