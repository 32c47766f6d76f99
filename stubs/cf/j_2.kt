package cf

import android.database.sqlite.SQLiteDatabase
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent

/**
 * Stands in for transport-runtime's event store (R8-merged name; its loading, config and database
 * are private): K its config (b the load batch size), l(db, context, max) the stored events of a
 * context, a() its database, q(count, reason, source) a record of dropped events, K(ids) an SQL id list.
 */
class j_2(private val database: SQLiteDatabase, batchSize: Int) {
    class Config(@JvmField val b: Int)

    @JvmField val K = Config(batchSize)
    val events = mutableListOf<PersistedEvent>()
    val dropped = mutableMapOf<Pair<String, LogEventDropped.Reason>, Long>()

    fun l(db: SQLiteDatabase, context: TransportContext, max: Int): MutableList<Any?> =
        events.filter { it.transportContext == context }.take(max).toMutableList()

    fun a(): SQLiteDatabase = database

    fun q(count: Long, reason: LogEventDropped.Reason, logSource: String) {
        dropped.merge(logSource to reason, count, Long::plus)
    }

    companion object {
        fun K(ids: Iterable<*>): String = ids.joinToString(",", "(", ")")
    }
}

/** Stands in for the event store's private metadata row: [a] its name, [b] its value. */
class i_2(@JvmField val a: String, @JvmField val b: String)
