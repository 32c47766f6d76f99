package app.model.notifications

/** A notification group a device can subscribe to; [isDefault] groups are subscribed at sign-up. */
data class NotificationGroup(
    val id: Long,
    val isDefault: Boolean = false,
)
