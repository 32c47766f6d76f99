/*
 * Pushes one menu into the view model's selected-menu state.
 */
package app.dining.menu

import app.dining.model.DiningMenu

class MenuEmitter(
    private val viewModel: DiningViewModel,
    private val menu: DiningMenu,
) {

    suspend fun emit() {
        viewModel.selectedMenuState.emit(menu)
    }
}
