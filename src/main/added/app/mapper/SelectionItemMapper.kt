package app.mapper

import filter.FilterItem

/** A choice of a selection sheet: its [name] and [id]. */
object SelectionItemMapper {
    fun toSelectionItem(name: String, id: Long): FilterItem = FilterItem(name, id)
}
