/*
 * Turns tab selection changes into paging, pager and tab-text updates for several screens. The int
 * type chooses the branch, and target is cast to the object that branch updates. Types 0 and 2
 * store the selected position in their view model and invalidate the paging source only when the
 * derived filter, list type or class id differs. Type 3 restyles a FontTabLayout's tab text on
 * select and unselect. Type 4 and all remaining types move a pager to the tab's position.
 */
package app.classwork.ui

import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.branelor.classwork.ui.ClassworkListFragment
import com.branelor.core.ui.customviews.FontTabLayout
import com.branelor.notification.center.ui.NotificationCenterFragment
import com.branelor.rooms.streams.ui.StreamsFragment
import com.google.android.material.tabs.TabLayout
import stream.StreamEvent
import utils.ColorUtils
import tabs.PagerTabsBinding as TabSwitchBinding
import ui.AnyUiText as UiText

/**
 * Tab listener whose reaction to tab changes is selected by [type]; [target] is the object it acts on.
 */
class TabSelectionListener(
        val type: Int,
        val target: Any
): TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        when (type) {
            3 -> {
                // A null tab throws here. The unselected text appearance is applied together with
                // the layout's shared tab colors, mirroring type 3 in onTabSelected.
                val position = tab!!.position
                val layout = target as FontTabLayout
                val view = layout.getTabTextView(position)
                if (view != null) {
                    view.setTextAppearance(layout.unselectedTextAppearance)
                    view.setTextColor(layout.tabTextColors)
                }
            }
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        when (type) {
            0 -> {
                val viewModel = (target as ClassworkListFragment).viewModel
                val position = ColorUtils.orZero(tab?.position)
                viewModel.selectedTabPosition = position
                val filter = viewModel.filters[position]
                val dataSourceFactory = viewModel.dataSourceFactory
                // For example, moving between two tabs whose filters are equal updates
                // selectedTabPosition but keeps the current paging source.
                if (filter != dataSourceFactory.filter) {
                    dataSourceFactory.filter = filter
                    dataSourceFactory.pagingSource?.invalidate()
                }
            }
            1 -> {
                val fragment = target as NotificationCenterFragment
                fragment.viewModel.selectedTabPosition = ColorUtils.orZero(tab?.position)
                // The position is stored before refresh() is called, so it is already in place
                // when refresh runs.
                fragment.viewModel.refresh()
            }
            2 -> {
                val viewModel = (target as StreamsFragment).viewModel
                val position = ColorUtils.orZero(tab?.position)
                viewModel.selectedTabPosition = position
                val listType = viewModel.listTypes[position]
                // postValue hands the list type to observers asynchronously on the main thread,
                // while the factory below is updated synchronously.
                viewModel.selectedListType.postValue(listType)
                val dataSourceFactory = viewModel.dataSourceFactory
                if (dataSourceFactory.listType != listType) {
                    dataSourceFactory.listType = listType
                    dataSourceFactory.pagingSource?.invalidate()
                }
                val classId = ((viewModel.classRepository.selectedClass.value as UiText).data as StreamEvent).classId
                // List type and class id are compared independently. Each mismatch updates the
                // factory and calls invalidate() on its pagingSource.
                if (dataSourceFactory.classId != classId) {
                    dataSourceFactory.classId = classId
                    dataSourceFactory.pagingSource?.invalidate()
                }
                // cachedItems is emptied on every selection, even when neither value changed.
                viewModel.cachedItems.clear()
            }
            3 -> {
                val position = tab!!.position
                val layout = target as FontTabLayout
                val view = layout.getTabTextView(position)
                if (view != null) {
                    view.setTextAppearance(layout.selectedTextAppearance)
                    view.setTextColor(layout.tabTextColors)
                }
            }
            4 -> ((target as TabSwitchBinding).viewPager as ViewPager2).currentItem = tab!!.position
            else -> {
                // Every type not matched above requires a non-null tab and a ViewPager target.
                val position = tab!!.position
                (target as ViewPager).currentItem = position
            }
        }
    }
}
