package com.branelor.core.ui

import app.media.PushNotificationPermission
import com.onesignal.notifications.IPermissionObserver

/** Hands the push service's permission changes to the permission's callback. */
class `PushNotificationPermission$oneSignalPushNotificationObserver$1`(val permission: PushNotificationPermission) : IPermissionObserver {
    override fun onNotificationPermissionChange(permission: Boolean) {
        this.permission.permissionCallback(permission)
    }
}
