/*
 * Publishes a menu list to listEvents, whose replay of one keeps the latest list.
 */
package app.dining.menu

import app.dining.list.MenuListItem

class MenuListEmitter(
    private val viewModel: DiningViewModel,
    private val list: List<MenuListItem>,
) {

    suspend fun emit() {
        viewModel.listEvents.emit(list)
    }
}
