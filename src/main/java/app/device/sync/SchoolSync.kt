/*
 * Brings the stored schools in line with a given list using the same read, compare and write
 * sequence as the notification group sync, on the schools table.
 */
package app.device.sync

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.data.entity.SchoolEntity
import app.data.query.QueryCallable
import app.data.support.InsertHelper
import app.data.support.QueryHelper
import com.branelor.db.BlackHatDb

class SchoolSync(
    val database: BlackHatDb
) {
    val insertHelper = InsertHelper(database, 16)
    val queryHelper = QueryHelper(database, 4)
    val schoolQueries = SyncQueries(database, 1)
    val gradeQueries = SyncQueries(database, 2)

    suspend fun syncSchools(schools: ArrayList<SchoolEntity>) {
        val query = RoomSQLiteQuery.acquire("select * from schools", 0)
        val oldSchools = CoroutinesRoom.execute(
            database, false, CancellationSignal(), QueryCallable(17, this, query)
        ) as List<SchoolEntity>
        val schoolsToDelete = oldSchools.filter { old ->
            schools.none { it.id == old.id }
        }
        // Stored schools absent from the input go to selector 1 first, then the whole input to
        // selector 0, the reverse numbering of the notification group sync.
        CoroutinesRoom.execute(database, true, SchoolWrite(this, schoolsToDelete, 1))
        CoroutinesRoom.execute(database, true, SchoolWrite(this, schools, 0))
    }
}
