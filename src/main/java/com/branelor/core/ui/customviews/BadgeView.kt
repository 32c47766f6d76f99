package com.branelor.core.ui.customviews

import analytics.tasks.AppUtils
import app.ui.listeners.BadgeBackground
import app.ui.listeners.BadgeMode
import drawables.ResourceDrawables
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import com.branelor.core.ui.R
import com.google.android.material.textview.MaterialTextView

class BadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : MaterialTextView(context, attrs, defStyle) {

    private var badgeMode: BadgeMode = BadgeMode.NUMBER

    private var badgeCount = 0

    init {
        with(context.theme.obtainStyledAttributes(attrs, R.styleable.BadgeView, 0, 0)) {
            gravity = Gravity.CENTER
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            // The attribute value is used as an index into BadgeMode.entries, so it must be a
            // valid ordinal. The default 0 picks the first entry.
            badgeMode = BadgeMode.entries[getInt(R.styleable.BadgeView_badgeMode, 0)]
            setBadgeCount(getInteger(R.styleable.BadgeView_badgeCount, 0))
            setBadgeBackground(BadgeBackground.entries[getInt(R.styleable.BadgeView_badgeBackground, 0)])
            val color = context.getColor(android.R.color.white)
            // NUMBER mode uses white text. Every other mode uses the theme text color.
            setTextColor((if (badgeMode == BadgeMode.NUMBER) color else null) ?: AppUtils.resolveThemeAttribute(context, R.attr.textColor))
        }
    }

    private fun setBadgeBackground(badgeBackground: BadgeBackground) {
        val drawable = when (badgeBackground) {
            BadgeBackground.SECONDARY -> ResourceDrawables.loadDrawable(context, R.drawable.bg_badge_secondary)
            BadgeBackground.RED -> ResourceDrawables.loadDrawable(context, R.drawable.bg_badge_red)
        }
        background = drawable
    }

    fun getBadgeCount(): Int = badgeCount

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Padding is in raw pixels and is reapplied on every attach.
        setPadding(10, 4, 10, 4)
    }

    fun setBadgeCount(count: Int) {
        // Counts above 99 show "99+". Zero or negative counts show empty text.
        text = when {
            count > 99 -> {
                "99+"
            }
            count > 0 -> {
                count.toString()
            }
            else -> {
                ""
            }
        }
        // In NUMBER mode, empty text hides the badge. Other modes stay visible even with no count.
        visibility = when (badgeMode) {
            BadgeMode.NUMBER -> if (text.isNotEmpty()) View.VISIBLE else View.GONE
            else -> View.VISIBLE
        }
        // The accessibility text gets the raw count, not the capped "99+" text.
        contentDescription = context.getString(R.string.accessibility_content_description_unread_count, count)
        badgeCount = count
    }
}
