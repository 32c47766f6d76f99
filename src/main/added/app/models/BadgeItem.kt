package app.models

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.notifications.NotificationType

/** A notification type of the rooms menu: its icon, title, selection and unread count. */
data class BadgeItem(
    val key: NotificationType,
    @DrawableRes val iconRes: Int,
    @StringRes val titleRes: Int,
    val isSelected: Boolean = false,
    val badgeCount: Int = 0,
) {
    /** The unread count, as the list diff compares it. */
    val count: Int
        get() = badgeCount
}
