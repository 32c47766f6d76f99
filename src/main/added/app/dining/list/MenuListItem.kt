package app.dining.list

/** A dining menu in the menus list. */
data class MenuListItem(val id: Long)
