package events

/** Asks a list screen to reload its content. */
object RefreshEvent
