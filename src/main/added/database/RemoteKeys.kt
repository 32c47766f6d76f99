package database

/** Where the loaded pages of a thread's messages end: the keys of the pages before and after them. */
data class RemoteKeys(val chatThreadId: String, val prevKey: String?, val nextKey: String?)
