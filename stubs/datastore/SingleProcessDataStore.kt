/*
 * Stand-ins for androidx.datastore internals: the data store core, and the single-process store with
 * the file it writes and the paths of the stores active in this process.
 */
package datastore

interface DataStoreCore

class SingleProcessDataStore(val produceFile: () -> Any?) {
    companion object {
        @JvmField val activeFilesLock = Any()
        @JvmField val activeFiles = mutableSetOf<String>()
    }
}
