package keys

/** A list row told apart by its [id] (ItemCallbackDiff kind 19). */
data class KeyItem(val id: String)
