package app.dining.menu

import app.dining.list.MenuListItem
import app.media.BaseViewModel
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Stands in for the first-commit dining view model of this name (out of the build with the dining screens): only the
 * menus list and the selected menu that SelectedItemEmitter reads and writes. Drop it when that class comes in.
 */
class DiningViewModel : BaseViewModel() {
    /** The menu picked (null: none); with no replay, a selection emitted while nothing collects is lost. */
    val menuEvents = MutableSharedFlow<MenuListItem?>()

    /** The latest menus list (a replay of one lets SelectedItemEmitter find items in it). */
    val listEvents = MutableSharedFlow<List<MenuListItem>>(replay = 1)
}
