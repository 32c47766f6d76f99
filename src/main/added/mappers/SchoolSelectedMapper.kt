package mappers

import modules.ModuleType
import modules.SchoolSelected

/** The items a school selection lists: its modules, in menu order. */
fun toItemList(selection: SchoolSelected): List<ModuleType> = selection.modules
