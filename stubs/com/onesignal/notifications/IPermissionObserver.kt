package com.onesignal.notifications

/** Stands in for OneSignal's notification permission observer (the push SDK is not served here). */
interface IPermissionObserver {
    fun onNotificationPermissionChange(permission: Boolean)
}
