package tabstrategies

import com.branelor.app.R
import com.branelor.forms.ui.RoomsFormsFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/** Tab titles of a pager, by [kind]: 28, the rooms forms' pending and completed tabs with their counts. */
class TabStrategy(val kind: Int, val fragment: RoomsFormsFragment) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val viewModel = fragment.viewModel
        tab.text = if (position == 0) fragment.getString(R.string.forms_tab_pending, viewModel.pendingCount.value ?: 0)
        else fragment.getString(R.string.forms_tab_completed, viewModel.completedCount)
    }
}
