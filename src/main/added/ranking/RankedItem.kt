package ranking

/** A list row told apart by its [rank] (ItemCallbackDiff kind 26). */
data class RankedItem(private val position: Int) {
    fun rank(): Int = position
}
