/*
 * call() opens a cursor for the query, turns its rows into entity objects through the small column
 * readers at the bottom, and returns them as the Callable's result. The kind picks both the sync
 * object whose database runs the query and how each row is read.
 */
package app.data.query

import androidx.room.RoomSQLiteQuery
import android.database.Cursor
import app.data.entity.DeviceEntity
import app.data.entity.NotificationGroupEntity
import app.data.entity.SchoolEntity
import app.device.sync.DeviceSync
import app.device.sync.NotificationGroupSync
import app.device.sync.SchoolSync
import java.util.concurrent.Callable

/**
 * Runs [query] on the database of [owner] and reads its rows, chosen by [kind]: 15 the device row
 * (null when none), 16 the notification groups, 17 the schools. The query is released afterwards.
 */
class QueryCallable(private val kind: Int, private val owner: Any, private val query: RoomSQLiteQuery) : Callable<Any?> {

    override fun call(): Any? {
        // Any kind other than 15 or 16 is treated as a school query; an owner of the wrong type
        // for the kind throws ClassCastException.
        val database = when (kind) {
            15 -> (owner as DeviceSync).database
            16 -> (owner as NotificationGroupSync).database
            else -> (owner as SchoolSync).database
        }
        val cursor = database.query(query, null)
        try {
            return when (kind) {
                // Only the first row counts: an empty result gives null, and any further rows are
                // ignored.
                15 -> if (cursor.moveToFirst()) device(cursor) else null
                // The cursor starts before the first row, so moveToNext visits every row; no rows
                // gives an empty list.
                16 -> buildList { while (cursor.moveToNext()) add(group(cursor)) }
                else -> buildList { while (cursor.moveToNext()) add(school(cursor)) }
            }
        } finally {
            // Runs even when a column read throws, so the cursor never stays open; release hands
            // the query back to Room's pool, so call() is for a single run.
            cursor.close()
            query.release()
        }
    }

    /**
     * A missing column throws; a null text value becomes an empty string.
     */
    private fun Cursor.string(name: String) = getString(getColumnIndexOrThrow(name)).orEmpty()
    private fun Cursor.long(name: String) = getLong(getColumnIndexOrThrow(name))

    private fun device(cursor: Cursor) = DeviceEntity(
        cursor.long("id").toInt(), cursor.string("deviceId"), cursor.string("token"),
        cursor.long("platform").toInt(), cursor.string("pushProvider"),
    )

    /**
     * Stored integers become booleans by a non-zero test, so 1 and 2 both read as subscribed.
     */
    private fun group(cursor: Cursor) = NotificationGroupEntity(
        cursor.long("id"), cursor.string("name"), cursor.long("schoolId"), cursor.long("subscribed") != 0L,
    )

    private fun school(cursor: Cursor) = SchoolEntity(
        cursor.long("id"), cursor.string("name"), cursor.string("siteId"), cursor.string("platformId"),
        cursor.long("isFlagged") != 0L, cursor.long("isActive") != 0L, cursor.long("isPrimary") != 0L,
        cursor.long("sortOrder").toInt(), cursor.string("title"), cursor.string("description"), cursor.string("imageUrl"),
    )
}
