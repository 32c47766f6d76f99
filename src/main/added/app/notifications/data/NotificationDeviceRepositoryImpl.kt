package app.notifications.data

import preferences.SharedPreferencesManager

/** The push notification device of this install, kept in the settings ([dataSource]). */
class NotificationDeviceRepositoryImpl(val dataSource: SharedPreferencesManager)
