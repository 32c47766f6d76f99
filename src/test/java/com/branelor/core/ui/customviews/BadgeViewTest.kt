/*
 * Checks BadgeView on a themed activity: a small count shows as is, and 150 shows 99+ while
 * getBadgeCount still returns 150. Zero empties the text and hides the badge.
 */
package com.branelor.core.ui.customviews

import android.app.Activity
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BadgeViewTest {
    @Test
    fun countsAreCappedAndAnEmptyBadgeHides() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The theme is set before the badge is constructed, so the view reads the app's theme
        // attributes.
        activity.setTheme(com.branelor.app.R.style.AppTheme)
        val badge = BadgeView(activity)

        badge.setBadgeCount(7)
        assertEquals("7", badge.text.toString())
        assertEquals(View.VISIBLE, badge.visibility)
        badge.setBadgeCount(150)
        assertEquals("99+", badge.text.toString())
        assertEquals(150, badge.getBadgeCount())
        badge.setBadgeCount(0)
        assertEquals("", badge.text.toString())
        assertEquals(View.GONE, badge.visibility)
    }
}
