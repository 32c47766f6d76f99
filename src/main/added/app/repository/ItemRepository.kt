package app.repository

/** A source of list items: fetchItems answers a result holding them (results.SuccessResult when it worked). */
fun interface ItemRepository {
    suspend fun fetchItems(): Any?
}
