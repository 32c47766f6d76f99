/*
 * Captures the arguments of one StyledTab call in fields, so a composable caller can draw that
 * exact tab again by invoking the object with no arguments.
 */
package app.tabs

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** Recomposes a styled tab with its captured arguments. */
class ClickableTabLambda(private val selected: Boolean,
                         private val onClick: () -> Unit,
                         private val modifier: Modifier,
                         private val enabled: Boolean,
                         private val horizontalPadding: Float,
                         private val verticalPadding: Float,
                         private val activeColor: Color,
                         private val inactiveColor: Color,
                         private val content: @Composable ColumnScope.() -> Unit,
                         private val changed: Int,
                         private val default: Int,
                         ) {
    @Composable
    operator fun invoke() {
        // Fields go in StyledTab's own parameter order, so none of StyledTab's defaults apply
        // here, and activeColor and inactiveColor become the selected and unselected content
        // colors.
        TabComposables.StyledTab(selected, onClick, modifier, enabled, horizontalPadding, verticalPadding, activeColor, inactiveColor, content)
    }
}
