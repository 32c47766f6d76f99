package com.branelor.app.filters

import com.google.android.material.chip.ChipGroup
import materialcheck.CheckableGroup

/** The chip group's checkable chips, as the filters sheet reads them. */
val ChipGroup.checkableGroup: CheckableGroup
    get() = CheckableGroup(this)
