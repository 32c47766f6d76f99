/*
 * Holds the selection dialog's flags and the selected FilterItem list as a StateFlow. The adapter
 * reads that list to check its rows, and the click listeners replace it as a whole. Errors go out
 * through errorState, and confirmed selections go out through the _submitEvent LiveData.
 */
package selection.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ui.UiText
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import filter.FilterItem
import utils.isSingle

class SelectionViewModel : ViewModel() {

    var showCheckboxes: Boolean = false
    var requireSelection: Boolean = false
    /**
     * This is set on submit, and while it is true toggleItem ignores every tap.
     */
    var lastRequireSelection: Boolean = false
    var isLoading: Boolean = false
    var hasPendingChange: Boolean = false
    var isApplying: Boolean = false

    /** The choices matching the search, each time the search changes. */
    val filteredItems = MutableSharedFlow<List<FilterItem>>(extraBufferCapacity = 1)

    val selectedItemsState = MutableStateFlow(mutableListOf<FilterItem>())
    val selectedItems = selectedItemsState.asStateFlow()

    /**
     * Errors are written here and read through errorEvents, which is the same flow object.
     */
    val errorState = MutableStateFlow(UiText(0 to 0))
    val errorEvents = errorState

    val _submitEvent = MutableLiveData<List<FilterItem>>()
    val submitEventLive = _submitEvent

    fun toggleItem(showCheckboxes: Boolean, hasPendingChange: Boolean, item: FilterItem) {
        if (lastRequireSelection) return

        // A copy of the list is changed, so the flow receives a new instance.
        val currentList = selectedItems.value.toMutableList()

        when {
            !currentList.contains(item) -> {
                // With showCheckboxes on, adding an item replaces the whole selection, so at most
                // one item stays selected.
                if (showCheckboxes) currentList.clear()
                currentList.add(item)
            }

            currentList.contains(item) -> {
                // While hasPendingChange is true, a list that isSingle keeps its item, and
                // otherwise the tapped item is removed. For example, with a pending change, [a, b]
                // becomes [b] when a is tapped.
                if (!hasPendingChange || (hasPendingChange && !currentList.isSingle())) {
                    currentList.remove(item)
                }
            }
        }

        viewModelScope.launch {
            selectedItemsState.emit(currentList)
        }
    }

    /** The search field was tapped: searching is switched on or off. */
    fun toggleApplyButtonVisibility() {
        isLoading = !isLoading
    }

}
