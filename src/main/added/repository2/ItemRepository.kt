package repository2

/** The repository of a list's items. */
class ItemRepository
