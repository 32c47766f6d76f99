package selection

import filter.FilterItem

/**
 * An entry of a selection list: a class (with the [schoolId] it belongs to) or a school heading
 * (no schoolId). Equal items have the same name, id and school.
 */
class SelectableItem(
    name: String,
    id: Long,
    val schoolId: Long? = null,
) : FilterItem(name, id) {

    /** Whether a chooser shows this item as chosen (not part of equality). */
    var isSelected: Boolean = false

    override fun equals(other: Any?): Boolean =
        super.equals(other) && (other as SelectableItem).schoolId == schoolId

    override fun hashCode(): Int = super.hashCode() * 31 + schoolId.hashCode()
}
