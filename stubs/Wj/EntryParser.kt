// Stands in for a library's internal parser of bundled entry files (R8-merged name).
package Wj

import Tj.Entry
import java.io.InputStream

fun interface EntryParser {
    fun parse(stream: InputStream): Collection<Entry>
}
