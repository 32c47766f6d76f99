package mapping

import filter.FilterItem

/** Builds the filter choices a list offers from a name and an id. */
object FilterMapper {
    fun toFilterItem(name: String, id: Long): FilterItem = FilterItem(name, id)

    fun toFilterItem(name: String, id: Int): FilterItem = FilterItem(name, id.toLong())

    fun create(name: String, id: Long): FilterItem = toFilterItem(name, id)

    fun create(name: String, id: Int): FilterItem = toFilterItem(name, id)
}
