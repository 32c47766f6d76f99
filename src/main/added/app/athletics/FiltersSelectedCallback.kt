package app.athletics

import app.events.ui.viewModel
import com.branelor.media.athletics.ui.AthleticsFragment
import filter.FilterItem

/** Kind 0: the scores list shows the chosen filters' games only (none chosen: all). */
class FiltersSelectedCallback(private val fragment: AthleticsFragment, private val kind: Int) : (List<FilterItem>) -> Unit {
    override fun invoke(filters: List<FilterItem>) {
        val viewModel = fragment.viewModel
        viewModel.selectedIds = ArrayList(filters.map { it.id.toString() })
        viewModel.selectDate(viewModel.athleticsDataSourceFactory.selectedDate)
    }
}
