package menu

import filter.FilterItem

/** Kind of a section shown by a menu-driven screen. */
enum class MenuSectionType { NEWS }

/** A section as its screen shows it: its kind, the filters it offers and its title. */
class MenuSection(val type: MenuSectionType, val filters: List<FilterItem>, val title: String)
