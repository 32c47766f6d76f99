// Stands in for a library's internal resource loading (R8-merged names): an entry read from a
// bundled file, and the opener of such files.
package Tj

import java.io.InputStream

interface Entry

fun interface ResourceOpener {
    fun open(name: String): InputStream
}
