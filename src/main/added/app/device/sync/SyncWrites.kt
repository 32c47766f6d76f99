/*
 * Runs one Room write per call inside a transaction, chosen by mode: a device insert or delete, a
 * notification group delete or insert, or a school insert or delete. Each call begins a
 * transaction, marks it successful only after the write returns, and ends it in finally, so a
 * write that throws is rolled back and its exception still reaches the caller.
 */
package app.device.sync

import app.data.entity.DeviceEntity
import app.data.entity.NotificationGroupEntity
import app.data.entity.SchoolEntity
import java.util.concurrent.Callable

/** Writes the device row in a transaction: [mode] 0 inserts [device], 1 deletes it. */
class DeviceWrite(private val sync: DeviceSync, private val device: DeviceEntity, private val mode: Int) : Callable<Unit> {
    override fun call() {
        sync.database.beginTransaction()
        try {
            if (mode == 0) sync.insertHelper.insert(device) else sync.queryHelper.handle(device)
            // Reached only when the write did not throw; without this mark, endTransaction rolls
            // the write back.
            sync.database.setTransactionSuccessful()
        } finally {
            sync.database.endTransaction()
        }
    }
}

/** Writes notification groups in a transaction: [mode] 0 deletes [groups], 1 inserts them. */
class NotificationGroupWrite(
    private val sync: NotificationGroupSync,
    private val groups: List<NotificationGroupEntity>,
    private val mode: Int,
) : Callable<Unit> {
    override fun call() {
        sync.database.beginTransaction()
        try {
            // Here mode 0 deletes and any other value inserts, the reverse of the device and
            // school writers.
            if (mode == 0) sync.queryHelper.handleMultiple(groups) else sync.insertHelper.insert(groups)
            sync.database.setTransactionSuccessful()
        } finally {
            sync.database.endTransaction()
        }
    }
}

/** Writes schools in a transaction: [mode] 0 inserts [schools], 1 deletes them. */
class SchoolWrite(private val sync: SchoolSync, private val schools: List<SchoolEntity>, private val mode: Int) : Callable<Unit> {
    override fun call() {
        sync.database.beginTransaction()
        try {
            if (mode == 0) sync.insertHelper.insert(schools) else sync.queryHelper.handleMultiple(schools)
            sync.database.setTransactionSuccessful()
        } finally {
            sync.database.endTransaction()
        }
    }
}
