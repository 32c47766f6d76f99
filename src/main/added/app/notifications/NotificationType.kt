package app.notifications

/**
 * Kind of notifications: the notification center a user opens from the rooms menu, and the
 * school announcements and messages whose delivery (e.g. by e-mail) a user can switch on or off;
 * the rooms menu keys a class's sections by them.
 */
enum class NotificationType {
    NOTIFICATIONS_CENTER,
    ANNOUNCEMENTS,
    MESSAGES,
    STREAM,
    CLASSWORK,
    MATERIALS,
    FORMS,
    BEHAVIOR,
    CLASS_INFO,
}
