package app.notifications.remote

import kotlinx.coroutines.flow.FlowCollector
import preferences.SharedPreferencesManager

/** Emits the stored token of this install's notification device (empty before one is made). */
class NotificationDeviceEmitter(private val dataSource: SharedPreferencesManager) {
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        collector.emit(dataSource.preferences.getString("notification_device_token", "").orEmpty())
    }
}
