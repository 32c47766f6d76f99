/*
 * Stand-ins for Compose UI's focus internals: a focus target node with its properties, the default
 * focus-enter callback, and the search for a child to focus on entering a target (none here: no
 * layout tree runs).
 */
package focus

import androidx.compose.ui.focus.FocusProperties
import ui.ModifierNode

interface FocusTargetNode : ModifierNode {
    fun fetchFocusProperties(): FocusProperties
}

object FocusEnterCallback {
    @JvmField val instance: Any = Any()
}

object FocusTraversal {
    @JvmStatic
    fun findChildCorrespondingToFocusEnter(node: FocusTargetNode, direction: Int, onFound: Any?): Boolean = false
}
