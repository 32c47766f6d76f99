package entries

/** Stands in for a library's internal entry that carries a payload (no public API). */
interface Entry {
    val payload: Any?
}
