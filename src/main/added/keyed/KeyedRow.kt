package keyed

/** A list row told apart by its [id] (ItemCallbackDiff kind 2: the classwork cards). */
interface KeyedRow {
    val id: String
}
