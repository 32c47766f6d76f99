/*
 * Lists every stored transport context, unlike transport-runtime, which lists only contexts that
 * have stored events.
 */
package U2

import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.TransportContext

/** Stands in for transport-runtime SQLiteEventStore's loadActiveContexts function (R8-merged name, kind 9): the stored transport contexts. */
class b_2(kind: Int) : F3.j_2 {
    override fun apply(result: Any?): Any? =
        (result as SQLiteDatabase).rawQuery("SELECT distinct backend_name, priority, extras FROM transport_contexts", arrayOf()).use { cursor ->
            buildList {
                while (cursor.moveToNext()) {
                    add(TransportContext.builder().setBackendName(cursor.getString(0)).setPriority(Priority.values()[cursor.getInt(1)])
                        .setExtras(cursor.getString(2)?.let { Base64.decode(it, Base64.DEFAULT) }).build())
                }
            }
        }
}
