package app.tabs

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

/** Recomposes a styled tab with its captured arguments. */
class ClickableTabLambda(private val selected: Boolean,
                         private val onClick: () -> Unit,
                         private val modifier: Modifier,
                         private val enabled: Boolean,
                         private val horizontalPadding: Float,
                         private val verticalPadding: Float,
                         private val activeColor: Long,
                         private val inactiveColor: Long,
                         private val content: ComposableLambda,
                         private val changed: Int,
                         private val default: Int,
                         ) : (Composer, Int) -> Unit{
    /**
     * Runs when the StyledTab scope is invalidated. The captured modifier, paddings and colors are
     * the values StyledTab resolved, which are not always the ones its caller passed.
     */
    override fun invoke(composer: Composer, changedOther: Int) {
        // Bit 1 forces the call. changedOther is ignored.
        val changedFlags = updateChangedFlags(changed or 1)
        TabComposables.StyledTab(selected, onClick, modifier, enabled, horizontalPadding, verticalPadding, activeColor, inactiveColor, content, composer, changedFlags, default)
    }
}
