/*
 * Holds the arguments of a TabComposables.TabsWithData call so that tab row can be drawn again by
 * invoking the object.
 */
package app.tabs

import androidx.compose.material.TabPosition
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import collections.PageList

class TabsDataLambda(private val tabsData: PageList,
                     private val selectedIndex: Int,
                     private val onTabClick: (Int) -> Unit,
                     private val modifier: Modifier,
                     private val tabHeight: Float,
                     private val indicator: @Composable (List<TabPosition>, List<TabWidth>) -> Unit,
                     private val tabContent: @Composable (Boolean, Any?) -> Unit,
                     private val changed: Int,
                     private val default: Int,
                     ) {
    @Composable
    operator fun invoke() {
        // Stored values go in TabsWithData's parameter order, so onTabClick, tabHeight and
        // tabContent reach the same slots they were captured for.
        TabComposables.TabsWithData(tabsData, selectedIndex, onTabClick, modifier, tabHeight, indicator, tabContent)
    }
}
