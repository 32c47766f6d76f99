/*
 * Gives static Java-callable access to processing a notification record after an optional delay,
 * defaulting to 0, by casting the given processor to c_2 and calling its processNotification; a
 * processor of another type fails the cast with ClassCastException.
 */
package app.notifications2

import com.onesignal.notifications.internal.restoration.impl.c_2
import notifications.NotificationRecord

abstract class NotificationRestorationBase() {
    companion object {
        @JvmStatic
        suspend fun processNotification(
            restoration: NotificationProcessor,
            notification: NotificationRecord,
            delay: Int = 0
        ) = (restoration as c_2).processNotification(notification, delay)
    }
}
