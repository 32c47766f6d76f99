/*
 * Holds the arguments of a TabComposables.TabRow call so that row can be drawn again by invoking
 * the object.
 */
package app.tabs

import androidx.compose.material.TabPosition
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

class TabRowLambda2(private val selectedIndex: Int,
                    private val modifier: Modifier,
                    private val activeColor: Color,
                    private val inactiveColor: Color,
                    private val tabHeight: Float,
                    private val indicator: @Composable (List<TabPosition>) -> Unit,
                    private val divider: (@Composable () -> Unit)?,
                    private val tabs: @Composable () -> Unit,
                    private val changed: Int,
                    private val default: Int,
                    ) {
    @Composable
    operator fun invoke() {
        // Arguments go by position: activeColor becomes the container color, inactiveColor the
        // content color, and tabHeight reaches TabRow's tabHeight, which becomes the row's edge
        // padding; a null divider is replaced there by an empty one.
        TabComposables.TabRow(selectedIndex, modifier, activeColor, inactiveColor, tabHeight, indicator, divider, tabs)
    }
}
