package posts

/**
 * A stream post the screen can translate: [title] and [originalText] are what the teacher wrote;
 * [translatedText] holds a translation once loaded and [isTranslated] says which one shows.
 * [attachment] is the post's id, which the translation request names.
 */
abstract class BasePost {
    abstract var title: String
    var translatedText: String = ""
    var isTranslated: Boolean = false
    abstract fun originalText(): String
    abstract val attachment: Any
}

/** A post of [type] (its position in the list) that the screen has shown and the server may mark seen. */
data class PendingPost(val type: Int, val post: BasePost)

/** The stream's tabs: every post, the announcements only, the assignments only. */
enum class PostType { ALL_POSTS, ANNOUNCEMENTS, CLASSWORK }
