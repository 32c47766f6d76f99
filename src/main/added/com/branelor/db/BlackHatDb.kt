package com.branelor.db

import android.content.Context
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

/**
 * The app's local database: this device's notification device, the notification groups and the
 * schools. No annotation processor runs, so the tables and the open helper are written out here
 * ([BlackHatDb_Impl], the class Room's builder looks up).
 */
abstract class BlackHatDb : RoomDatabase() {
    companion object {
        const val NAME = "blackhat.db"
        const val VERSION = 1

        /** The statements that create the tables, in order. */
        val CREATE_TABLES = listOf(
            "CREATE TABLE IF NOT EXISTS `device` (`id` INTEGER NOT NULL, `deviceId` TEXT NOT NULL, " +
                "`token` TEXT NOT NULL, `platform` INTEGER NOT NULL, `pushProvider` TEXT NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `NotificationGroupEntity` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, " +
                "`schoolId` INTEGER NOT NULL, `subscribed` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `schools` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `siteId` TEXT NOT NULL, " +
                "`platformId` TEXT NOT NULL, `isFlagged` INTEGER NOT NULL, `isActive` INTEGER NOT NULL, " +
                "`isPrimary` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, `title` TEXT NOT NULL, " +
                "`description` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `chats` (`chatThreadId` TEXT, `term_id` TEXT, `class_id` TEXT, `channel` TEXT, " +
                "`title` TEXT, `attachment_count` INTEGER NOT NULL, `last_message_content` TEXT, `last_message_send_at` TEXT, " +
                "`unread_messages` INTEGER NOT NULL, `unread_messages_count` INTEGER NOT NULL, `total_participants` INTEGER NOT NULL, " +
                "`flagged_message` INTEGER NOT NULL, `flagged` INTEGER NOT NULL, `wards` TEXT, `sent_by` TEXT, `thread_type` TEXT, " +
                "`last_message_read_at` INTEGER NOT NULL, `show_translate_banner` INTEGER NOT NULL, `flag_status` TEXT, " +
                "`resolution_type` TEXT, `visibility` TEXT, PRIMARY KEY(`chatThreadId`))",
        )

        val TABLES = arrayOf("device", "NotificationGroupEntity", "schools", "chats")

        /** The database in the app's files. */
        fun create(context: Context): BlackHatDb =
            Room.databaseBuilder(context, BlackHatDb::class.java, NAME).fallbackToDestructiveMigration().build()
    }
}

/** The implementation Room's builder instantiates (BlackHatDb + "_Impl"). */
class BlackHatDb_Impl : BlackHatDb() {
    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val callback = object : SupportSQLiteOpenHelper.Callback(VERSION) {
            override fun onCreate(db: SupportSQLiteDatabase) {
                CREATE_TABLES.forEach { db.execSQL(it) }
            }

            override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {
                TABLES.forEach { db.execSQL("DROP TABLE IF EXISTS `$it`") }
                onCreate(db)
            }

            override fun onOpen(db: SupportSQLiteDatabase) {
                internalInitInvalidationTracker(db)
            }
        }
        return config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(callback).build()
        )
    }

    override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(this, *TABLES)

    override fun clearAllTables() {
        val db = openHelper.writableDatabase
        beginTransaction()
        try {
            TABLES.forEach { db.execSQL("DELETE FROM `$it`") }
            setTransactionSuccessful()
        } finally {
            endTransaction()
        }
    }
}
