package events

/** An [Event] sent from a view model to its screen. */
class UiEvent<out T>(content: T) : Event<T>(content)
