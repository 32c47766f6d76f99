// Stand-in for Compose UI's Modifier.Node internals: the node itself, attachment, the next node of its chain and its kind bit sets.
package ui

interface ModifierNode {
    val node: ModifierNode
    val isAttached: Boolean
    val child: ModifierNode?
    val kindSet: Int
    val aggregateChildKindSet: Int
}
