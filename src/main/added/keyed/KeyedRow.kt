package keyed

/** A list row told apart by its [id] (ItemCallbackDiff kind 2). */
data class KeyedRow(val id: String)
