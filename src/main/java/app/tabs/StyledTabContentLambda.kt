package app.tabs

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Density

/**
 * Tab content that records its own laid-out width into list at tabIndex, then draws content.
 */
class StyledTabContentLambda(private val list: SnapshotStateList<TabWidth>,
                        private val tabIndex: Int,
                        private val density: Density,
                        private val content: @Composable (Boolean, Any?) -> Unit,
                        private val selected: Boolean,
                        private val customFontOrIcon: Any?,
                        ) {
    @Composable
    operator fun invoke(tabScope: ColumnScope) {
        // Remembered callback that stores the measured width of this tab
        // A new callback is needed whenever list, index or density changes. Otherwise widths
        // would go to the old list or be converted with the old density.
        val onPositioned = remember(list, tabIndex, density) {
            TabWidthMeasureLambda(list, tabIndex, density)
        }
        val mod = Modifier.onGloballyPositioned(onPositioned)
        Box(mod) {
            content(selected, customFontOrIcon)
        }
    }
}
