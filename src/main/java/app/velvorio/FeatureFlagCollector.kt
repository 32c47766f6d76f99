/*
 * Passes each featureFlag value to FeaturesTextUpdater; a newer value cancels any update still
 * running.
 */
package app.velvorio

import com.branelor.classsectionmenu.VelvoRioFragment
import kotlinx.coroutines.flow.collectLatest

suspend fun VelvoRioFragment.FeatureFlagCollector() {
    viewModel.featureFlag.collectLatest { FeaturesTextUpdater(it) }
}
