package items

import app.main.ui.SectionCategory
import school.SectionType

/** An item of a school's menu: the section of the main screen that it opens ([type], [category]). */
class ItemType(val id: String, val name: String, val type: SectionType, val category: SectionCategory)
