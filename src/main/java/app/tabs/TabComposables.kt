/*
 * Builds the app's tabs on Material's ScrollableTabRow and Tab. TabRow adds theme colors and a
 * default indicator, and StyledTab gives one tab a minimum height, padding and colors.
 * TabsWithData keeps a snapshot list of tab widths that the indicator reads for the selected
 * index, so the list must hold one entry per page before the first layout.
 */
package app.tabs

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Tab
import androidx.compose.material.TabPosition
import androidx.compose.material.primarySurface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import collections.PageList
import app.theme.SelectedTabColor
import app.theme.UnselectedTabColor

object TabComposables {

    /**
     * StyledTab's default minimum height; StyledTab takes its raw value, 48, and turns it back
     * into 48 dp.
     */
    val TabHeight = 48.dp

    /**
     * Scrollable tab row with theme colors. Without an indicator, the default one follows
     * selectedTabIndex.
     */
    @Composable
    fun TabRow(
        selectedTabIndex: Int,
        modifier: Modifier = Modifier,
        containerColor: Color = MaterialTheme.colors.background,
        contentColor: Color = MaterialTheme.colors.primarySurface,
        tabHeight: Float = TabRowComposables.EdgePadding,
        indicator: @Composable (List<TabPosition>) -> Unit = { TabIndicatorPositionLambda(selectedTabIndex)(it) },
        divider: (@Composable () -> Unit)? = DefaultTabDivider,
        tabs: @Composable () -> Unit,
    ) {
        // Arguments go by position into ScrollableTabRow, so tabHeight fills the edge-padding slot
        // before the first and after the last tab; a null divider becomes an empty composable that
        // draws nothing.
        ScrollableTabRow(
            selectedTabIndex,
            modifier,
            containerColor,
            contentColor,
            tabHeight.dp,
            indicator,
            divider ?: {},
            tabs,
        )
    }

    /**
     * Tab row that measures each tab's width and gives those widths to the indicator, which is always
     * TabContentsLambda for selectedTabIndex.
     */
    @Composable
    fun TabsWithData(tabsData: PageList, selectedTabIndex: Int,
            onTabClick: (Int) -> Unit,
            modifier: Modifier = Modifier,
            tabHeight: Float = TabHorizontalPadding,
            indicator: @Composable (List<TabPosition>, List<TabWidth>) -> Unit = { tabPositions, widths -> TabContentsLambda(selectedTabIndex)(tabPositions, widths) },
            tabContent: @Composable (Boolean, Any?) -> Unit,
    ) {
        // LocalDensity can only be read during composition, so it is captured here and handed to
        // the tab items.
        val density = LocalDensity.current
        val listSize = tabsData.size
        // Measured width of every tab, filled in once the tabs are laid out
        // Created with one zero width per page, and created again whenever
        // tabsData.size changes.
        val mutableList = remember(listSize) {
            val newList = SnapshotStateList<TabWidth>()
            // One zero entry per page keeps every index the indicator may read valid before any
            // width is written; three pages start as [0, 0, 0].
            for (zeroBase in 0 until listSize) {
                newList.add(TabWidth(0f))
            }
            newList
        }
        // TabDispatchLambda kind 0 hands the tab positions and mutableList to TabContentsLambda,
        // and because the list is snapshot state, each width write recomposes the indicator.
        TabRow(selectedTabIndex, modifier,
            indicator = { TabDispatchLambda(0, TabContentsLambda(selectedTabIndex), mutableList)(it) },
            tabs = { TabItemsLambda(tabsData, selectedTabIndex, onTabClick, tabHeight, mutableList, density, tabContent)() },
        )
    }

    /**
     * Material Tab with theme colors and a vertical size of TabHeight.
     */
    @Composable
    fun StyledTab(
        selected: Boolean,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        horizontalPadding: Float = TabHorizontalPadding,
        verticalPadding: Float = TabHeight.value,
        activeColor: Color = SelectedTabColor,
        inactiveColor: Color = UnselectedTabColor,
        content: @Composable ColumnScope.() -> Unit,
    ) {
        // Only a minimum height is set, 48 dp by default, so a tab may grow taller; the minimum
        // width stays unspecified.
        val tabModifier = modifier.defaultMinSize(Dp.Unspecified, verticalPadding.dp)
        val tabContent: @Composable ColumnScope.() -> Unit = { TabLambda(horizontalPadding, content)(this) }
        Tab(selected, onClick, tabModifier, enabled, null, activeColor, inactiveColor, tabContent)
    }
}
