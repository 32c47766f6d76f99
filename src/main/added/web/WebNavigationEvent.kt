package web

/** A web page finished a navigation: its history is cleared and the back/forward states are read again. */
object WebNavigationEvent
