package ranking

/** A list row told apart by its [rank] (ItemCallbackDiff kind 26). */
interface RankedItem {
    fun rank(): Int
}
