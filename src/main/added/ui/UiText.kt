package ui

import events.Event

/**
 * A value sent to the UI once, like [Event]. Callers read the same [value] as data, payload,
 * state or content.
 */
class UiText<out T>(@JvmField val value: T) : Event<T>(value) {
    val data: T get() = value
    val payload: T get() = value
    val state: T get() = value

    fun content(): T = value

    /** The value the first time, null afterwards. */
    fun consume(): T? = getContentIfNotHandled()
}

/** A [UiText] whose value type the caller does not name. */
typealias AnyUiText = UiText<*>
