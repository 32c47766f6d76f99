package app.tabs

import androidx.compose.material.TabPosition
import androidx.compose.runtime.Composer

/** Indicator of the selected tab, sized to the measured width of its content */
class TabContentsLambda(private val tabIndex:Int):
    (List<TabPosition>, List<TabWidth>, Composer, Int) -> Unit {
    override fun invoke(
        tabPositions: List<TabPosition>,
        tabContents: List<TabWidth>,
        composer: Composer,
        changed:Int
    ) {
        val currentTabPosition = tabPositions[tabIndex]
        // Widths use the same tab index as positions. A width stays 0 until that tab has been laid
        // out.
        val currentTabWidth = tabContents[tabIndex].width
        /** Actual tab indicator */
        TabRowComposables.TabIndicator(currentTabPosition, currentTabWidth, null, null, composer, 24576)
    }
}
