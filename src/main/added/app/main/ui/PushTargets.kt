package app.main.ui

import push.PushTarget

/** The kinds of push message that open a screen, by their "content_type" values. */
enum class PushContentType(val types: List<String>) {
    MESSAGES(listOf("message", "chat_message", "new_message")),
    CLASSWORK(listOf("classwork", "assignment", "new_assignment")),
    STREAMS(listOf("stream", "announcement", "stream_post")),
}

/** A chat thread ([resourceId]) of a class. */
class MessageTarget(override val classId: String, val resourceId: String, override val wardId: String?) : PushTarget

/** The classwork of a class. */
class ClassworkTarget(override val classId: String, override val wardId: String?) : PushTarget

/** A stream post ([streamId]) of a class. */
class StreamTarget(override val classId: String, val streamId: String, override val wardId: String?) : PushTarget
