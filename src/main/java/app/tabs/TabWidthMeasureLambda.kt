/*
 * Layout callback that records one tab's measured width, in dp, in the shared width list.
 */
package app.tabs

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density

class TabWidthMeasureLambda(private val list: SnapshotStateList<TabWidth>,
                            private val tabIndex: Int,
                            private val density: Density,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        with (density) {
            // Writing a copy into the snapshot list is a state change, so the indicator
            // recomposes; at density 2, a 300 px tab is stored as 150, and tabIndex must be below
            // the list size.
            list[tabIndex] = list[tabIndex].copy(width = coordinates.size.width.toDp().value)
        }
    }
}
