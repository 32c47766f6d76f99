package app.tabs

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.TabPosition
import androidx.compose.runtime.Composer
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import app.webbrowser.WebBrowserState

/**
 * Kind 0 calls first as an indicator, with second as the width list. Any other kind shows
 * WebBrowserState content inside paddingValues.
 */
class TabDispatchLambda(
    private val kind: Int,
    private val first: Any,
    private val second: Any,
) : (Any, Any, Any) -> Unit {
    override fun invoke(p1: Any, p2: Any, p3: Any) {
        when (kind) {
            0 -> {
                val tabPositions = p1 as List<TabPosition>
                val context = p2 as Composer
                val flags = (p3 as Number).toInt()
                // Only the slot 0 bits (0xe) are forwarded, so the indicator compares the widths
                // list itself.
                val fn = first as (List<TabPosition>, List<TabWidth>, Composer, Int) -> Any?
                fn(tabPositions, second as SnapshotStateList<TabWidth>, context, flags and 0xe)
            }
            else -> {
                val paddingValues = p1 as PaddingValues
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // Mask 6 clear means the caller gave no change info for paddingValues. The
                // composer then compares it, giving 4 (changed) or 2 (same).
                val localChanged = changed.and(6) == 0
                val change = if (localChanged) composer.changed(paddingValues)
                else true
                val newState = if (localChanged) changed or if (change) 4 else 2
                else changed
                // 18 within mask 19 means the call is not forced and paddingValues is unchanged,
                // so the group can be skipped.
                if (newState.and(19) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                }
                else {
                    com.bumptech.glide.c_2.c(
                        (first as WebBrowserState).content,
                        Modifier.padding(paddingValues),
                        second as (Any?) -> Unit,
                        composer,
                        0
                    )
                }
            }
        }
    }
}
