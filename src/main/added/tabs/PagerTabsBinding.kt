package tabs

/** The behaviour screen's binding (title, tabs and pager), as the screen names it. */
typealias PagerTabsBinding = app.ui.binding.BranelorSwitchBinding
