/*
 * Three in-memory stores, each with a static insert call that adds to its collection and returns
 * Unit at once. The two list stores append in order and keep duplicates. The single-item store
 * keys items by id, so a repeated id replaces the earlier item but keeps its first insertion
 * position.
 */
package localdata

import entities.StoredItem
import kotlin.coroutines.Continuation

/** Local stores of items (the lists kept on the phone). */
class ItemListStore {
    val items = ArrayList<Any?>()

    companion object {
        fun insertAll(store: ItemListStore, items: List<Any?>, continuation: Continuation<Any?>): Any? {
            store.items.addAll(items)
            return Unit
        }
    }
}

class ListStore {
    val items = ArrayList<Any?>()

    companion object {
        fun insertAll(store: ListStore, items: List<Any?>, continuation: Continuation<Any?>): Any? {
            store.items.addAll(items)
            return Unit
        }
    }
}

class SingleItemStore {
    val items = LinkedHashMap<String, StoredItem>()

    companion object {
        fun insertItem(store: SingleItemStore, item: StoredItem, continuation: Continuation<Any?>): Any? {
            store.items[item.id] = item
            return Unit
        }
    }
}
