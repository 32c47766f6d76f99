package app.chat.local

import androidx.room.RoomSQLiteQuery
import androidx.room.RoomDatabase
import dao.ChatThreadDao
import java.util.concurrent.Callable

/**
 * A query of the chat stores, read afresh at each call: kind 0, the rows of [query] on [database]
 * (a class's threads), each as its columns by name; kind 1, the messages of the thread bound to
 * [query], which [store] keeps in memory. [tables] are the tables the query reads.
 */
class ObservableQuery(
    private val store: Any,
    private val query: RoomSQLiteQuery,
    private val database: Any,
    val tables: Array<String>,
    private val kind: Int,
) : Callable<List<Any>> {
    override fun call(): List<Any> = if (kind == 1) {
        (store as ChatThreadDao).messagesOf(query.stringBindings[1].orEmpty())
    } else {
        (database as RoomDatabase).query(query).use { cursor ->
            buildList { while (cursor.moveToNext()) add((0 until cursor.columnCount).associate { cursor.getColumnName(it) to cursor.getString(it) }) }
        }
    }
}
