package app.dining.list

/** A dining menu in the menus list, by its id and name. */
data class MenuListItem(val id: Long, val label: String = "")
