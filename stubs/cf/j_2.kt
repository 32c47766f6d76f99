package cf

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent

/**
 * Stands in for transport-runtime's event store (R8-merged name; its loading, config and database
 * are private): K its config (b the load batch size, d the age after which events are cleaned up),
 * I its clock (a() the time), l(db, context, max) the stored events of a context, a() its database,
 * i(function) the function run on the database in a transaction, q(count, reason, source) a record of
 * dropped events, K(ids) an SQL id list, L(cursor, function) the function run on a cursor that is closed after.
 */
class j_2(private val database: SQLiteDatabase, batchSize: Int) {
    class Config(@JvmField val b: Int, @JvmField val d: Long = 7L * 24 * 60 * 60 * 1000)

    class Clock { fun a(): Long = System.currentTimeMillis() }

    @JvmField val K = Config(batchSize)
    @JvmField val I = Clock()
    val events = mutableListOf<PersistedEvent>()
    val dropped = mutableMapOf<Pair<String, LogEventDropped.Reason>, Long>()

    fun l(db: SQLiteDatabase, context: TransportContext, max: Int): MutableList<Any?> =
        events.filter { it.transportContext == context }.take(max).toMutableList()

    fun a(): SQLiteDatabase = database

    fun i(function: F3.j_2): Any? {
        database.beginTransaction()
        try {
            return function.apply(database).also { database.setTransactionSuccessful() }
        } finally {
            database.endTransaction()
        }
    }

    fun q(count: Long, reason: LogEventDropped.Reason, logSource: String) {
        dropped.merge(logSource to reason, count, Long::plus)
    }

    companion object {
        fun K(ids: Iterable<*>): String = ids.joinToString(",", "(", ")")

        @JvmStatic fun L(cursor: Cursor, function: F3.j_2): Any? = cursor.use { function.apply(it) }
    }
}

/** Stands in for the event store's private metadata row: [a] its name, [b] its value. */
class i_2(@JvmField val a: String, @JvmField val b: String)
