// Stand-in for Glide's Encoder as the code implements it: writes data to a file, true when written.
package encoding

import java.io.File

interface DataEncoder {
    fun encode(data: Any?, file: File?, options: EncodeOptions?): Boolean
}
