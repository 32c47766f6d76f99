package callbacks

/** Told when a batch of monitoring events has been written (the monitoring SDK's write callback). */
interface BatchWriteCallback {
    fun onWritten(success: Boolean) {}
}
