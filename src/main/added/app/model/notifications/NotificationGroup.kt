package app.model.notifications

/**
 * A notification group a device can subscribe to; [isDefault] groups are subscribed at sign-up.
 * [schoolId] is the school it belongs to, [subscribed] whether the user follows it.
 */
data class NotificationGroup(
    val id: Long,
    val isDefault: Boolean = false,
    val name: String = "",
    val schoolId: Long = 0L,
    val subscribed: Boolean = false,
)
