/*
 * Inner content of a StyledTab that puts horizontal padding around the caller's content.
 */
package app.tabs

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class TabLambda(private val horizontalPadding: Float,
                private val content: @Composable ColumnScope.() -> Unit,
    ) {
    @Composable
    operator fun invoke(tabScope: ColumnScope) {
        // The value is in dp on both sides, so 16 adds 32 dp of width.
        val mod = Modifier.padding(horizontal = horizontalPadding.dp)
        Box(mod) {
            // Box supplies only a BoxScope, so the tab's ColumnScope is passed explicitly as the
            // content's receiver.
            content(tabScope)
        }
    }
}
