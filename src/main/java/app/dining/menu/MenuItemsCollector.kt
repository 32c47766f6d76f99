/*
 * Keeps the meal section in step with the selected menu. collectLatest cancels a bind still in
 * progress when a newer selection arrives.
 */
package app.dining.menu

import kotlinx.coroutines.flow.collectLatest
import com.branelor.media.dining.ui.DiningFragment
import databinding.MessageItemBinding

class MenuItemsCollector(
    private val fragment: DiningFragment,
    private val binding: MessageItemBinding,
) {

    suspend fun collect() {
        fragment.viewModel.selectedMenu.collectLatest { item ->
            DiningMenuBinder(binding).bind(item)
        }
    }
}
