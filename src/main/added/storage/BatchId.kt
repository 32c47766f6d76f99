package storage

/** Names one batch of stored files by the absolute path of its main file. */
data class BatchId(val value: String)
