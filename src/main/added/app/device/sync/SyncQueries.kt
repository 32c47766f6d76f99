package app.device.sync

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

/**
 * A prepared update of stored rows, chosen by [kind]: 0 sets a notification group's subscription,
 * 1 flags a school, 2 removes a school's flag (the id is the last argument).
 */
class SyncQueries(database: RoomDatabase, private val kind: Int) : SharedSQLiteStatement(database) {
    override fun createQuery(): String = when (kind) {
        0 -> "UPDATE `NotificationGroupEntity` SET `subscribed` = ? WHERE `id` = ?"
        1 -> "UPDATE `schools` SET `isFlagged` = 1 WHERE `id` = ?"
        else -> "UPDATE `schools` SET `isFlagged` = 0 WHERE `id` = ?"
    }
}
