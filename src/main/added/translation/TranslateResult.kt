package translation

/** A translated post: its [subject] (title) and [text]. */
data class TranslatedPost(val subject: String, val text: String)

/** The translation of a post. */
class TranslateSuccess(val data: TranslatedPost)

/** The translation failed with [error] (the server's message, when it gave one). */
class TranslateError(val error: String?)
