package app.behavior.notes.data

import incentives.NoteAuthor

/** A teacher's behaviour note as the service lists it; [date] is its time, [translated] when shown in the app's language. */
data class NoteDto(
    val id: String,
    val title: String,
    val body: String,
    val author: NoteAuthor,
    val date: String = "",
    val translated: Boolean? = null,
)
