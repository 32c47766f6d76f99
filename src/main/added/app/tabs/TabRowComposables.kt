package app.tabs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.TabPosition
import androidx.compose.material.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.SelectedTabColor

/** A tab's content padding on each side, in dp. */
const val TabHorizontalPadding = 16f

/** The line under the tab row. */
val DefaultTabDivider: @Composable () -> Unit = { TabRowDefaults.Divider() }

object TabRowComposables {

    /** Space before the first tab and after the last one of a scrollable row, in dp. */
    const val EdgePadding = 0f

    /** The selected tab's indicator: a bar centred under [tabPosition], [width] dp wide. */
    @Composable
    fun TabIndicator(tabPosition: TabPosition, width: Float, modifier: Modifier?, color: Color?) {
        Box(
            (modifier ?: Modifier)
                .fillMaxWidth()
                .wrapContentSize(Alignment.BottomStart)
                .offset(x = tabPosition.left + (tabPosition.width - width.dp) / 2)
                .width(width.dp)
                .height(3.dp)
                .background(color ?: SelectedTabColor)
        )
    }
}
