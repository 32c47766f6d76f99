/*
 * Passes each selectedItems value to CheckedStateUpdater; a newer value cancels any update still
 * running.
 */
package app.velvorio

import com.branelor.classsectionmenu.VelvoRioFragment
import kotlinx.coroutines.flow.collectLatest

suspend fun VelvoRioFragment.ItemSelectionCollector() {
    viewModel.selectedItems.collectLatest { CheckedStateUpdater(it) }
}
