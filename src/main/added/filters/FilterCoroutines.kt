package filters

import filter.FilterItem
import filterscreen.FiltersViewModel
import kotlinx.coroutines.CoroutineScope

/** The filters sheet's chips are all unchecked: no filter is selected. */
class ClearFiltersCoroutine(private val viewModel: FiltersViewModel, @Suppress("unused") private val completion: Any?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.selectedItem.value = null
    }
}

/** A chip is checked: the filter of [id] is selected (the sheet hands its opener only the id). */
class SelectFilterCoroutine(
    private val viewModel: FiltersViewModel,
    private val id: Long,
    @Suppress("unused") private val completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.selectedItem.value = FilterItem("", id)
    }
}
