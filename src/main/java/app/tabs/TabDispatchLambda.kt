/*
 * Composable wrapper whose kind decides how its stored values and argument are cast: kind 0 draws
 * the width-based tab indicator, and any other kind draws WebBrowserContent.
 */
package app.tabs

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.TabPosition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import app.webbrowser.WebBrowserContent
import app.webbrowser.WebBrowserState

class TabDispatchLambda(
    private val kind: Int,
    private val first: Any,
    private val second: Any,
) {
    @Composable
    operator fun invoke(p1: Any) {
        when (kind) {
            0 -> {
                // Casts are unchecked, so a wrong value type throws ClassCastException; list
                // element types are checked only when elements are read.
                val tabPositions = p1 as List<TabPosition>
                val fn = first as TabContentsLambda
                fn(tabPositions, second as SnapshotStateList<TabWidth>)
            }
            else -> {
                val paddingValues = p1 as PaddingValues
                // The incoming padding becomes the content's modifier, and second is passed on as
                // its callback.
                WebBrowserContent(
                    (first as WebBrowserState).content,
                    Modifier.padding(paddingValues),
                    second as (Any?) -> Unit,
                )
            }
        }
    }
}
