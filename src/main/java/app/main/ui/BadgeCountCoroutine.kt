/*
 * Passes the given count straight to the activity's badgeCount view.
 */
package app.main.ui

import com.branelor.app.main.activity.MainActivity

fun MainActivity.updateBadgeCount(badgeCount: Int) {
    binding.badgeCount.setBadgeCount(badgeCount)
}
