/*
 * Feeds entities to Room's insert adapter, which asks createQuery for the statement text and then
 * calls bind once per entity before running it. Both methods switch on the same kind, so an entity
 * must be of the type that its kind expects.
 */
package app.data.support

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.data.entity.DeviceEntity
import app.data.entity.NotificationGroupEntity
import app.data.entity.SchoolEntity

/**
 * Writes rows of one table, chosen by [kind]: 13 and 14 the device, 15 the notification groups,
 * 16 the schools. A row whose id is stored already replaces it, unless [replace] is false (then
 * the write fails).
 */
class InsertHelper @JvmOverloads constructor(
    database: RoomDatabase,
    private val kind: Int,
    private val replace: Boolean = true,
) : EntityInsertionAdapter<Any>(database) {

    override fun createQuery(): String {
        // With replace false, kind 15 for example yields INSERT OR ABORT INTO the
        // NotificationGroupEntity table, which fails with a constraint error on an id already
        // present instead of overwriting that row.
        val verb = if (replace) "INSERT OR REPLACE" else "INSERT OR ABORT"
        return when (kind) {
            // Kinds 13 and 14 produce the same statement; any kind outside 13 to 15 writes
            // schools.
            13, 14 -> "$verb INTO `device` (`id`,`deviceId`,`token`,`platform`,`pushProvider`) VALUES (?,?,?,?,?)"
            15 -> "$verb INTO `NotificationGroupEntity` (`id`,`name`,`schoolId`,`subscribed`) VALUES (?,?,?,?)"
            else -> "$verb INTO `schools` (`id`,`name`,`siteId`,`platformId`,`isFlagged`,`isActive`,`isPrimary`," +
                "`sortOrder`,`title`,`description`,`imageUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"
        }
    }

    /**
     * Placeholders are numbered from 1 and follow the column order in createQuery; an entity of
     * the wrong type throws ClassCastException.
     */
    override fun bind(statement: SupportSQLiteStatement, entity: Any) {
        when (kind) {
            13, 14 -> {
                val device = entity as DeviceEntity
                // The Int id is widened for bindLong; with DeviceEntity's default id of 1, a
                // replacing insert keeps a single device row.
                statement.bindLong(1, device.id.toLong())
                statement.bindString(2, device.deviceId)
                statement.bindString(3, device.token)
                statement.bindLong(4, device.platform.toLong())
                statement.bindString(5, device.pushProvider)
            }
            15 -> {
                val group = entity as NotificationGroupEntity
                statement.bindLong(1, group.id)
                statement.bindString(2, group.name)
                statement.bindLong(3, group.schoolId)
                // Booleans are stored as 1 or 0, which QueryCallable reads back by a non-zero
                // test.
                statement.bindLong(4, if (group.subscribed) 1L else 0L)
            }
            else -> {
                val school = entity as SchoolEntity
                statement.bindLong(1, school.id)
                statement.bindString(2, school.name)
                statement.bindString(3, school.siteId)
                statement.bindString(4, school.platformId)
                statement.bindLong(5, if (school.isFlagged) 1L else 0L)
                statement.bindLong(6, if (school.isActive) 1L else 0L)
                statement.bindLong(7, if (school.isPrimary) 1L else 0L)
                // sortOrder is widened from Int here, and QueryCallable narrows it back with
                // toInt.
                statement.bindLong(8, school.sortOrder.toLong())
                statement.bindString(9, school.title)
                statement.bindString(10, school.description)
                statement.bindString(11, school.imageUrl)
            }
        }
    }
}
