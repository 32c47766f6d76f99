package app.dining.menu

import databinding.MessageItemBinding
import com.branelor.media.dining.R
import com.branelor.media.dining.ui.DiningFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import school.SectionType as ItemKind

/** Collects the group flow: sets the toolbar title and, for dining groups, updates the filter item and hands the menus to the view model. */
internal class DiningGroupCollector(
    private val binding: MessageItemBinding,
    private val fragment: DiningFragment,
) {
    suspend operator fun invoke() {
        fragment.viewModel.groupFlow.collectLatest { sectionItem ->
            binding.toolbar.title = sectionItem.title
            if (sectionItem.type == ItemKind.DINING) {
                val diningSection = sectionItem.area
                // The filter action is hidden when the dining section has nothing in it.
                val isMenuVisible = diningSection.isNotEmpty()
                // The safe call skips the update when the toolbar menu has no filter action.
                binding.toolbar.menu.findItem(R.id.dining_filter_action)?.isVisible = isMenuVisible
                val vm = fragment.viewModel
                // Launched in the view model scope, so these emissions are not cancelled when
                // collectLatest moves to a newer group.
                vm.viewModelScope.launch { MenuListEmitter(vm, diningSection).emit() }
                // Null clears any item selected under the previous group.
                vm.viewModelScope.launch { SelectedItemEmitter(vm, null).emit() }
            }
        }
    }
}
