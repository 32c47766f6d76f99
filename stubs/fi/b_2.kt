package fi

import com.onesignal.notifications.IPermissionObserver

/**
 * Stands in for OneSignal's entry point (R8-merged name; the push SDK is not served): d() whether it
 * is initialized, which it never is here, and a() its instance, whose notifications ask for the
 * permission and tell observers of its changes.
 */
object b_2 {
    fun d(): Boolean = false

    fun a(): b_2 = this

    val notifications = Notifications()

    class Notifications {
        private val observers = mutableListOf<IPermissionObserver>()

        suspend fun requestPermission(fallbackToSettings: Boolean): Boolean = false

        fun addPermissionObserver(observer: IPermissionObserver) {
            observers.add(observer)
        }

        fun removePermissionObserver(observer: IPermissionObserver) {
            observers.remove(observer)
        }
    }
}
