// Stand-ins for Compose nodes that cache their layout and measurement in a state.
package layout

import androidx.compose.runtime.MutableState

interface LayoutCacheNode {
    val cachedState: MutableState<Any?>
}

interface MeasureCacheNode {
    val cachedState: MutableState<Any?>
}
