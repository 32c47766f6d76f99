package app.notifications.model

/** A notification of the notifications list: its title and its text. */
data class Notification(val title: String, val body: String)
