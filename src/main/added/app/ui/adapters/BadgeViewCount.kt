package app.ui.adapters

import com.branelor.core.ui.customviews.BadgeView

/** The count a BadgeView shows, as a property. */
var BadgeView.badgeCount: Int
    get() = getBadgeCount()
    set(value) = setBadgeCount(value)
