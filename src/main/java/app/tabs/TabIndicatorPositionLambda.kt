package app.tabs

import androidx.compose.material.TabPosition
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.tabIndicatorOffset
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/**
 * Default TabRow indicator, placed under the tab at tabIndex.
 */
class TabIndicatorPositionLambda(private val tabIndex:Int)
    : (List<TabPosition>, Composer, Int) -> Unit {
    override fun invoke(tabPositions: List<TabPosition>, composer: Composer, changed: Int) {
        // tabIndex must be below tabPositions.size, or this throws.
        val currentTabPosition = tabPositions[tabIndex]
        // Height and color use their defaults
        TabRowDefaults.Indicator(Modifier.tabIndicatorOffset(currentTabPosition), 0f, 0L, composer, 0, 6)
    }
}
