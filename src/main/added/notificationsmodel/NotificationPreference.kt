package notificationsmodel

import app.notifications.NotificationType

/** How a notification reaches the user. */
enum class NotificationChannel { EMAIL }

/** Whether notifications of [type] reach the user through [channel]. */
data class NotificationPreference(val type: NotificationType, val channel: NotificationChannel, val enabled: Boolean)
