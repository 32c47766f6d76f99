/*
 * Stands in for OneSignal's notification restoration processor (minified c_2; the push SDK is not
 * served): it would show a stored notification again after [delay] ms. No push service runs here, so
 * it waits the delay and shows nothing.
 */
package com.onesignal.notifications.internal.restoration.impl

import app.notifications2.NotificationProcessor
import notifications.NotificationRecord

class c_2 : NotificationProcessor {
    suspend fun processNotification(notification: NotificationRecord, delay: Int) {
        kotlinx.coroutines.delay(delay.toLong())
    }
}
