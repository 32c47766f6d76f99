package pairs

/** A list row of two values, told apart by [first] (ItemCallbackDiff kind 13). */
data class PairRow(val first: String, val second: String)

/** A list row told apart by [first] (ItemCallbackDiff kind 14). */
data class PairEntry(val first: String)

/** A list row of two values, told apart by [first] (ItemCallbackDiff kind 15). */
data class PairRecord(val first: String, val second: String)
