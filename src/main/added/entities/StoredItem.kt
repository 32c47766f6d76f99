package entities

/** An item kept in a local store. */
class StoredItem(val id: String)
