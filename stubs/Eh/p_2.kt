package Eh

import android.database.Cursor
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.datatransport.runtime.firebase.transport.LogSourceMetrics

/**
 * Stands in for transport-runtime SQLiteEventStore's loadClientMetrics cursor lambda (R8-merged
 * name): gathers the dropped-event rows (log source, reason, count) by log source and builds the
 * client metrics from them.
 */
class p_2(store: Any?, private val bySource: MutableMap<Any?, Any?>, private val builder: z_2, kind: Int) : F3.j_2 {
    override fun apply(result: Any?): Any? {
        val cursor = result as Cursor
        while (cursor.moveToNext()) {
            val reason = LogEventDropped.Reason.values().firstOrNull { it.number == cursor.getInt(1) } ?: LogEventDropped.Reason.REASON_UNKNOWN
            @Suppress("UNCHECKED_CAST")
            (bySource.getOrPut(cursor.getString(0)) { mutableListOf<LogEventDropped>() } as MutableList<LogEventDropped>)
                .add(LogEventDropped.newBuilder().setEventsDroppedCount(cursor.getLong(2)).setReason(reason).build())
        }
        for ((source, events) in bySource) {
            @Suppress("UNCHECKED_CAST")
            builder.a.addLogSourceMetrics(LogSourceMetrics.newBuilder().setLogSource(source as String).setLogEventDroppedList(events as List<LogEventDropped>).build())
        }
        return builder.a.build()
    }
}
