package app.ui.support

import filter.FilterItem

/**
 * Stands in for the first-commit kind-merged NotificationUtils (app/ui/support/NotificationUtils.kt,
 * out of the build): only the school mapper the settings view model uses. Drop it when that class
 * comes in.
 */
class NotificationUtils(val kind: Int) {
    fun toFilterItem(name: String, id: Long): FilterItem = FilterItem(name, id)

    fun createNamedValue(name: String, value: Long): FilterItem = FilterItem(name, value)
}
