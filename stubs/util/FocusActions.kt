// Stand-in for Compose UI's focus request on a target node: true when the node can take focus.
package util

import focus.FocusTargetNode

object FocusActions {
    @JvmStatic
    fun performRequestFocus(node: FocusTargetNode): Boolean = node.fetchFocusProperties().canFocus
}
