package app.notifications.binding

import android.view.View

/** The notification settings layout's binding: the card of the push notification groups. */
class FormV2Axis4LayoutBinding(@JvmField val cvPushNotificationGroups: View)
