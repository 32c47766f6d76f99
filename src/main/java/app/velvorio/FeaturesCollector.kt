/*
 * Passes each features value to FeaturesUpdater; a newer value cancels any update still running.
 */
package app.velvorio

import com.branelor.classsectionmenu.VelvoRioFragment
import kotlinx.coroutines.flow.collectLatest

suspend fun VelvoRioFragment.FeaturesCollector() {
    viewModel.features.collectLatest { FeaturesUpdater(it) }
}
