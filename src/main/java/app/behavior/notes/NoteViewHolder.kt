/*
 * RecyclerView holder keeping the note item binding and the NoteAdapter that built it, so bind
 * code reaches the view model.
 */
package app.behavior.notes

import androidx.recyclerview.widget.RecyclerView
import app.bindings.EventItemBinding

class NoteViewHolder(
    val adapter: NoteAdapter,
    val binding: EventItemBinding,
) : RecyclerView.ViewHolder(binding.root)
