// Stands in for a library's internal store of entries read from bundled files (R8-merged names).
package Xj

import Tj.Entry

interface EntryStore {
    fun add(entry: Entry)
}

class DefaultEntryStore : EntryStore {
    val entries = ArrayList<Entry>()

    override fun add(entry: Entry) {
        entries.add(entry)
    }
}
