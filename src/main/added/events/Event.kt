package events

/**
 * A value handed out once, for LiveData and flows that must not replay it: the first
 * [getContentIfNotHandled] returns [content], later calls return null. [peekContent] always
 * returns it.
 */
open class Event<out T>(val content: T) {
    private var handled = false

    fun getContentIfNotHandled(): T? {
        if (handled) return null
        handled = true
        return content
    }

    fun peekContent(): T = content
}

/** An [Event] whose content type the caller does not name. */
typealias AnyEvent = Event<*>
