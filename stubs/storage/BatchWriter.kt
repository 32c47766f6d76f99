/*
 * Stand-ins for a logging SDK's batch storage types (the SDK is not served here), under the names the
 * code uses, with only the members that the app's batch writer (app.ui.binding2.LayoutBinder) calls.
 */
package storage

import callbacks.BatchWriteCallback
import files.BatchFileStore
import java.io.File
import telemetry.DatadogContext

/** Hands out stored batches one at a time and writes new events. */
interface BatchWriter {
    fun nextBatch(noBatchCallback: () -> Unit, batchCallback: (BatchId, BatchCallbackResult) -> Unit)

    fun readBatch(batchId: BatchId, callback: (BatchReadResult) -> Unit)

    fun writeData(datadogContext: DatadogContext, writeFlag: Boolean, callback: BatchWriteCallback)
}

/** A batch file handed out, with its temporary (metadata) file. */
data class BatchFileEntry(val file: File, val tempFile: File)

/** The batch handed to a reader: its temporary file, the writer it came from and its main file. */
class BatchCallbackResult(val tempFile: File, val writer: BatchWriter, val file: File)

/** A batch found again by its id, with the writer that handed it out. */
class BatchReadResult(val writer: BatchWriter, val entry: BatchFileEntry)

/** One write of events into the [store] (none while consent is not given); the callback is told whether it was written. */
class DataWriteTask(
    private val writer: BatchWriter,
    private val store: BatchFileStore?,
    private val writeFlag: Boolean,
    private val callback: BatchWriteCallback,
) : Runnable {
    override fun run() = callback.onWritten(store != null)
}
