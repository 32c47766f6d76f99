package incentives

/** A behavior note about a student in a class, as the notes API returns it. */
data class NoteItem(
    val id: String,
    val classId: String,
    val author: NoteAuthor,
    val createdAt: String,
    val translatedNoteDTO: String,
)
