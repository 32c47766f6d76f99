/*
 * Collects the view model's destinationFlow into DestinationCollector with collectLatest; invoke
 * suspends until collection ends or is cancelled.
 */
package app.velvorio

import com.branelor.classsectionmenu.VelvoRioFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class WardSelectionCollector(private val fragment: VelvoRioFragment) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.destinationFlow.collectLatest(
            DestinationCollector(fragment),
        )
    }
}
