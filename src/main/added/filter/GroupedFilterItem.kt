package filter

/**
 * A choice of a selection list shown under a group header: the list draws [groupName] above the
 * first item of each group when its headers are on.
 */
class GroupedFilterItem(
    name: String,
    id: Long,
    val groupName: String,
    selected: Boolean = false,
) : FilterItem(name, id, selected)
