package app.tabs

import androidx.compose.material.TabPosition
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

/**
 * Restart scope for TabRow. It holds the arguments, change flags and default bits of the call that
 * registered it.
 */
class TabRowLambda2(private val selectedIndex: Int,
                    private val modifier: Modifier,
                    private val activeColor: Long,
                    private val inactiveColor: Long,
                    private val tabHeight: Float,
                    private val indicator: (List<TabPosition>, Composer, Int) -> Any?,
                    private val divider: ((Composer, Int) -> Any?)?,
                    private val tabs: ComposableLambda,
                    private val changed: Int,
                    private val default: Int,
                    ) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changedOther: Int) {
        // Bit 1 marks the repeated call as forced. The default bits are passed through unchanged.
        val changedFlags = updateChangedFlags(changed or 1)
        TabComposables.TabRow(selectedIndex, modifier, activeColor, inactiveColor, tabHeight, indicator, divider, tabs, composer, changedFlags, default)
    }
}
