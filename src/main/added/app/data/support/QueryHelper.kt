/*
 * Gives Room's delete adapter a statement and binds only the entity's id, so two entities with the
 * same id delete the same row whatever their other fields.
 */
package app.data.support

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.data.entity.DeviceEntity
import app.data.entity.NotificationGroupEntity
import app.data.entity.SchoolEntity

/** Deletes rows by their id from the table chosen by [kind]: 2 the device, 3 the notification groups, 4 the schools. */
class QueryHelper(database: RoomDatabase, private val kind: Int) : EntityDeletionOrUpdateAdapter<Any>(database) {

    override fun createQuery(): String = when (kind) {
        2 -> "DELETE FROM `device` WHERE `id` = ?"
        3 -> "DELETE FROM `NotificationGroupEntity` WHERE `id` = ?"
        else -> "DELETE FROM `schools` WHERE `id` = ?"
    }

    override fun bind(statement: SupportSQLiteStatement, entity: Any) {
        // Any kind other than 2 or 3 is read as a school; a device's Int id is widened to long.
        val id = when (kind) {
            2 -> (entity as DeviceEntity).id.toLong()
            3 -> (entity as NotificationGroupEntity).id
            else -> (entity as SchoolEntity).id
        }
        statement.bindLong(1, id)
    }
}
