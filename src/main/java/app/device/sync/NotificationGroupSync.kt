/*
 * Makes the stored notification groups match a given list. It loads every stored group, picks
 * those whose id is absent from the list, and passes them, then the full list, to two separate
 * transactional writes. The write objects receive this instance, so they can use its helpers and
 * queries.
 */
package app.device.sync

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.data.entity.NotificationGroupEntity
import app.data.query.QueryCallable
import app.data.support.DeleteHelper
import app.data.support.InsertHelper
import app.data.support.QueryHelper
import com.branelor.db.BlackHatDb

class NotificationGroupSync(
    val database: BlackHatDb
) {
    val insertHelper = InsertHelper(database, 15)
    val queryHelper = QueryHelper(database, 3)
    val deleteHelper = DeleteHelper(database, 29)
    val groupQueries = SyncQueries(database, 0)

    suspend fun syncNotificationGroups(notificationGroups: ArrayList<NotificationGroupEntity>) {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM NotificationGroupEntity", 0)
        val currentNotificationGroups = CoroutinesRoom.execute(
            database, false, CancellationSignal(), QueryCallable(16, this, query)
        ) as List<NotificationGroupEntity>
        // Example: stored ids 1, 2, 3 and incoming 2, 4 give 1 and 3; an empty incoming list
        // selects every stored group.
        val notificationGroupsToDelete = currentNotificationGroups.filter { notificationGroup ->
            notificationGroups.none { it.id == notificationGroup.id }
        }
        CoroutinesRoom.execute(database, true, NotificationGroupWrite(this, notificationGroupsToDelete, 0))
        CoroutinesRoom.execute(database, true, NotificationGroupWrite(this, notificationGroups, 1))
    }
}
