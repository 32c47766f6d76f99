package push

/**
 * Reads the "content" JSON of a push message. [Content] holds the fields that decide which screen
 * the message opens: the class, the resource (a chat thread), the stream post, the wards it is for.
 */
class PushNotificationMapper {

    class Content(
        val classId: String? = null,
        val resourceId: String? = null,
        val streamId: String? = null,
        val wards: List<String>? = null,
    )

    /** The "content_type" values of the push messages the app routes, by screen. */
    fun typeOf(contentType: String?): String? = contentType?.takeIf { it.isNotBlank() }
}
