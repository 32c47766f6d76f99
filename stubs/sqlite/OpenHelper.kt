/*
 * Stand-ins for androidx.sqlite's framework open helper internals: the helper's settings, the holder
 * of its database reference, and the platform open helper it builds (its callback keeps the schema; the
 * platform's create and upgrade steps do nothing here).
 */
package sqlite

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class FrameworkOpenHelper(
    val context: Context,
    val name: String?,
    val callback: Any?,
    val useNoBackupDirectory: Boolean,
    val allowDataLossOnRecovery: Boolean,
    val writeAheadLoggingEnabled: Boolean,
)

class DbRefHolder

class OpenHelper(context: Context, name: String?, val dbRef: DbRefHolder, val callback: Any?, val allowDataLossOnRecovery: Boolean) :
    SQLiteOpenHelper(context, name, null, 1) {
    override fun onCreate(db: SQLiteDatabase) {}
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
}
