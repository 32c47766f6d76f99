package form

/**
 * A list row told apart by its [position] in the list (ItemCallbackDiff kind 10): an option of a
 * forms V2 choice question, its [id] (sent as the answer), [label], and whether it is [checked].
 */
data class PositionedItem(val position: Int, val id: String = "", val label: String = "", var checked: Boolean = false) {
    /** Whether the user picked this option. */
    val selected: Boolean get() = checked
}
