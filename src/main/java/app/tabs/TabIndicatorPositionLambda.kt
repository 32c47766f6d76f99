/*
 * Default indicator for TabRow that draws Material's standard indicator under the tab at tabIndex.
 */
package app.tabs

import androidx.compose.material.TabPosition
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class TabIndicatorPositionLambda(private val tabIndex:Int) {
    @Composable
    operator fun invoke(tabPositions: List<TabPosition>) {
        // tabIndicatorOffset spans the whole tab, not its content; an index outside tabPositions
        // throws IndexOutOfBoundsException.
        val currentTabPosition = tabPositions[tabIndex]
        // Height and color use their defaults
        TabRowDefaults.Indicator(Modifier.tabIndicatorOffset(currentTabPosition))
    }
}
