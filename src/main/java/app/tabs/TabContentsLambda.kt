package app.tabs

import androidx.compose.material.TabPosition
import androidx.compose.runtime.Composable

/** Indicator of the selected tab, sized to the measured width of its content */
class TabContentsLambda(private val tabIndex:Int) {
    @Composable
    operator fun invoke(
        tabPositions: List<TabPosition>,
        tabContents: List<TabWidth>,
    ) {
        val currentTabPosition = tabPositions[tabIndex]
        // Widths use the same tab index as positions. A width stays 0 until that tab has been laid
        // out.
        val currentTabWidth = tabContents[tabIndex].width
        /** Actual tab indicator */
        TabRowComposables.TabIndicator(currentTabPosition, currentTabWidth, null, null)
    }
}
