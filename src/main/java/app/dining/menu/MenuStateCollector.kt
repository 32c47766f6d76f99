/*
 * Binds each menu request from dataFlow through MenuRequestBinder. collectLatest drops an
 * unfinished bind when a newer request arrives.
 */
package app.dining.menu

import kotlinx.coroutines.flow.collectLatest
import com.branelor.media.dining.ui.DiningFragment
import databinding.MessageItemBinding

class MenuStateCollector(
    private val fragment: DiningFragment,
    private val binding: MessageItemBinding,
) {

    suspend fun collect() {
        fragment.viewModel.dataFlow.collectLatest { request ->
            MenuRequestBinder(binding, fragment).bind(request)
        }
    }
}
