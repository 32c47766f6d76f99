package values

/** A list row that is the same row only when equal in full (ItemCallbackDiff kind 12). */
data class ValueItem(val value: String)
