package destination

/** Where the notifications of this device are shown: the notifications list or the notifications center. */
enum class NotificationsDestination { NOTIFICATIONS, NOTIFICATIONS_CENTER }
