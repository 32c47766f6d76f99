package incentives

/** The teacher who wrote a behavior note. Missing fields are empty strings. */
data class NoteAuthor(
    val userId: String,
    val firstName: String,
    val lastName: String,
    val avatarUrl: String,
) {
    /** The name shown for the author: first and last name, else the first field (a note sent on carries only the name). */
    val name: String get() = listOf(firstName, lastName).filter { it.isNotEmpty() }.joinToString(" ").ifEmpty { userId }
}
