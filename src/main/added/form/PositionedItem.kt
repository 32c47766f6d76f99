package form

/** A list row told apart by its [position] in the list (ItemCallbackDiff kind 10). */
data class PositionedItem(val position: Int)
