package app.models

/** A class the user belongs to, as the rooms menu lists it, with its count of unread items. */
data class ClassItem(
    val id: String,
    val name: String,
    val unreadCount: Int? = null,
)
