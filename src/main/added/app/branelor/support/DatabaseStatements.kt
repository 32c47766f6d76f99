package app.branelor.support

import androidx.room.RoomDatabase

/** The insert adapter of a database's table; [kind] names the table. */
class InsertAdapter(val database: RoomDatabase, val kind: Int)

/** A prepared update statement of a database; [kind] names the statement. */
class UpdateStatement(val database: RoomDatabase, val kind: Int)
