/*
 * Replaces the locally stored device record: it reads the current row, hands it to one write, then
 * hands the new device to another. Each write object receives this instance, so it can reach the
 * helpers built here.
 */
package app.device.sync

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.data.entity.DeviceEntity
import app.data.query.QueryCallable
import app.data.support.DeleteHelper
import app.data.support.InsertHelper
import app.data.support.QueryHelper
import com.branelor.db.BlackHatDb

class DeviceSync(
    val database: BlackHatDb
) {
    init {
        // Constructed but not kept.
        InsertHelper(database, 13)
    }

    val insertHelper = InsertHelper(database, 14, false)
    val queryHelper = QueryHelper(database, 2)

    init {
        // Constructed but not kept.
        DeleteHelper(database, 26)
        DeleteHelper(database, 27)
        DeleteHelper(database, 28)
    }

    suspend fun syncDevice(device: DeviceEntity) {
        // Binds no arguments and always reads the row with id 1, whatever the incoming device's
        // id.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM device WHERE id = 1", 0)
        val currentDevice = CoroutinesRoom.execute(
            database, false, CancellationSignal(), QueryCallable(15, this, query)
        ) as DeviceEntity?
        currentDevice?.let { CoroutinesRoom.execute(database, true, DeviceWrite(this, it, 1)) }
        // Runs even when no stored row exists; each execute call is a separate transaction.
        CoroutinesRoom.execute(database, true, DeviceWrite(this, device, 0))
    }
}
