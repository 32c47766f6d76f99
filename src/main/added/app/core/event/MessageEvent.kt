package app.core.event

/** A message for the user (shown once, e.g. as a snackbar). */
class MessageEvent(val message: String)
