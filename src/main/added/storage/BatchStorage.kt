package storage

import callbacks.BatchWriteCallback
import telemetry.DatadogContext

/** Where monitoring events wait in batches before they are sent. */
interface BatchStorage {
    fun writeCurrentBatch(datadogContext: DatadogContext, forceNewBatch: Boolean, callback: BatchWriteCallback)
    fun readNextBatch(noBatchCallback: () -> Unit, batchCallback: (Any, Any) -> Unit)
    fun confirmBatchRead(batchId: BatchId, callback: (Any) -> Unit)
}
