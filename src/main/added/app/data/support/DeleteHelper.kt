package app.data.support

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

/**
 * A prepared statement that empties or resets stored rows, chosen by [kind]: 26 removes the
 * device, 27 removes it by id, 28 clears its token, 29 removes every notification group.
 */
class DeleteHelper(database: RoomDatabase, private val kind: Int) : SharedSQLiteStatement(database) {
    override fun createQuery(): String = when (kind) {
        26 -> "DELETE FROM `device`"
        27 -> "DELETE FROM `device` WHERE `id` = ?"
        28 -> "UPDATE `device` SET `token` = '' WHERE `id` = 1"
        else -> "DELETE FROM `NotificationGroupEntity`"
    }
}
