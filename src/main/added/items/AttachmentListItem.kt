package items

/** A card of a class stream: an announcement or an assignment, each with its attachments. */
sealed class AttachmentListItem : posts.BasePost() {
    abstract val id: String
    abstract val type: Type

    /** The stream post's id, which tells rows apart. */
    fun id(): String = id

    /** The post's id, which a translation request names. */
    override val attachment: Any get() = id

    enum class Type { ANNOUNCEMENT, ASSIGNMENT }
}
