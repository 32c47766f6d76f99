package app.tabs

import androidx.compose.material.TabPosition
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import app.lambda.PageList

/**
 * Restart scope for TabsWithData. It holds the original arguments so an invalidated scope can make
 * the same call again.
 */
class TabsDataLambda(private val tabsData: PageList,
                     private val selectedIndex: Int,
                     private val onTabClick: (Int) -> Unit,
                     private val modifier: Modifier,
                     private val tabHeight: Float,
                     private val indicator: (List<TabPosition>, List<TabWidth>, Composer, Int) -> Any?,
                     private val tabContent: ComposableLambda,
                     private val changed: Int,
                     private val default: Int,
                     ) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changedOther: Int) {
        // Bit 1 marks the repeated call as forced. changedOther is not used; the captured default
        // bits are passed instead.
        val changedFlags = updateChangedFlags(changed or 1)
        TabComposables.TabsWithData(tabsData, selectedIndex, onTabClick, modifier, tabHeight, indicator, tabContent, composer, changedFlags, default)
    }
}
