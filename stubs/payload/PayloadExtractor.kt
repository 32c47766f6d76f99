package payload

import entries.Entry

/** Stands in for a library's internal reader of an entry's payload (no public API). */
interface PayloadExtractor {
    fun extractPayload(d: Entry): Any?
}
