package listeners

import com.branelor.app.filters.FiltersBottomSheetDialog
import com.google.android.material.chip.ChipGroup
import filter.FilterItem

/** A chip group's checks; [kind] 18: the filters sheet's chips, in the order of [filters], make the checked one its selection. */
class ChipSelectionListener(
    private val kind: Int,
    private val sheet: FiltersBottomSheetDialog,
    private val filters: Array<FilterItem>,
) : ChipGroup.OnCheckedStateChangeListener {
    override fun onCheckedChanged(group: ChipGroup, checkedIds: List<Int>) {
        val index = checkedIds.firstOrNull()?.let { group.indexOfChild(group.findViewById(it)) } ?: -1
        sheet.viewModel.selectedItem.value = filters.getOrNull(index)
    }
}
