/*
 * Stand-ins for Compose UI's node internals: a node that delegates to others, the traversal helpers
 * of modifier chains, and the node helpers that read composition locals and invalidate layer, measure
 * and placement. No layout tree runs here: a node has no layout-node children and reads no local.
 */
package node

import collection.MutableVector
import ui.ModifierNode

interface DelegatingNode : ModifierNode {
    val delegate: ModifierNode?
}

object NodeTraversal {
    @JvmStatic
    fun addLayoutNodeChildren(vector: MutableVector<ModifierNode>, node: ModifierNode) {}

    @JvmStatic
    fun pop(vector: MutableVector<ModifierNode>?): ModifierNode? =
        if (vector == null || vector.isEmpty()) null else vector.removeAt(vector.size - 1)
}

object NodeUtils {
    @JvmStatic fun currentValueOf(node: Any, local: Any): Any? = null
    @JvmStatic fun invalidateLayer(node: Any) {}
    @JvmStatic fun invalidateMeasurement(node: Any) {}
    @JvmStatic fun invalidatePlacement(node: Any) {}
}
