package notificationsettings

/** The school's notification settings for the signed-in user. */
class NotificationSettings(
    val permissions: NotificationPermissions,
    val notificationLevel: Int,
    val alertsEnabled: Boolean,
    val remindersEnabled: Boolean,
)

/** Whether notifications are on for owners and for students. */
class NotificationPermissions(val ownerEnabled: Boolean, val studentEnabled: Boolean)
