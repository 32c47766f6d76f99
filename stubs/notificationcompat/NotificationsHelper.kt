package notificationcompat

/** Stands in for the pre-API-28 counterpart (kind 20) of the helper that API 28 and above build as NotificationUtils(19). */
class NotificationsHelper(val kind: Int)
