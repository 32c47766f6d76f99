/*
 * Draws a tab row's tabs from a page list, one StyledTab per page. Clicks go through
 * TabClickLambda to onTabClick, and the content goes to StyledTabContentLambda with widths,
 * density and the page.
 */
package app.tabs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.unit.Density
import collections.PageList

/** The tabs of a TabsWithData row: one a page; each records its content's width at its index. */
class TabItemsLambda(
    private val tabsData: PageList,
    private val selectedTabIndex: Int,
    private val onTabClick: (Int) -> Unit,
    private val horizontalPadding: Float,
    private val widths: SnapshotStateList<TabWidth>,
    private val density: Density,
    private val tabContent: @Composable (Boolean, Any?) -> Unit,
) {
    @Composable
    operator fun invoke() {
        tabsData.forEachIndexed { index, page ->
            val selected = index == selectedTabIndex
            // With selectedTabIndex 1, only the second page's tab is drawn selected; an index
            // outside the list selects none.
            TabComposables.StyledTab(selected, TabClickLambda(index, 0, onTabClick), horizontalPadding = horizontalPadding,
                content = { StyledTabContentLambda(widths, index, density, tabContent, selected, page)(this) })
        }
    }
}
