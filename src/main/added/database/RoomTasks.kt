package database

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import java.util.concurrent.Callable

/** Runs the read [task] on Room's query executor (in a transaction when [inTransaction]); [signal] cancels it. */
@Suppress("UNCHECKED_CAST")
suspend fun <T> runRead(database: RoomDatabase, inTransaction: Boolean, signal: CancellationSignal, task: Callable<*>): T =
    CoroutinesRoom.execute(database, inTransaction, signal, task) as T

/** Runs the write [task] in a transaction on Room's executor. */
suspend fun <T> runWrite(database: RoomDatabase, task: Callable<T>): T = CoroutinesRoom.execute(database, true, task)
