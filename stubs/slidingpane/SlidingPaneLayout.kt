package slidingpane

import android.content.Context
import androidx.window.layout.FoldingFeature

/**
 * Stands in for androidx SlidingPaneLayout's internal fold state: [e0] is the folding feature its
 * panes are laid out around, set by its folding feature observer (no public API sets it).
 */
open class SlidingPaneLayout(context: Context) : androidx.slidingpanelayout.widget.SlidingPaneLayout(context) {
    var e0: FoldingFeature? = null
}
