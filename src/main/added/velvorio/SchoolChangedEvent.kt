package velvorio

import app.models.ClassItem
import app.models.WardItem

/**
 * The rooms menu's lists after a change: the wards ([classes]: whose classes are shown), the
 * classes to choose from ([room]) and whether the class selector is open.
 */
data class SchoolChangedEvent(
    val classes: List<WardItem>,
    val room: List<ClassItem>,
    val isEmptyStateVisible: Boolean,
)
