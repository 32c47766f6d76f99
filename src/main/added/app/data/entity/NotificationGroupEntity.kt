package app.data.entity

/** A notification group of a school that the user can subscribe to. */
data class NotificationGroupEntity(
    val id: Long,
    val name: String,
    val schoolId: Long,
    val subscribed: Boolean,
)
