package incentives

/** The teacher who wrote a behavior note. Missing fields are empty strings. */
data class NoteAuthor(
    val userId: String,
    val firstName: String,
    val lastName: String,
    val avatarUrl: String,
)
