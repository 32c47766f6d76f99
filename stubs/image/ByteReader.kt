// Stand-in for Glide's DefaultImageHeaderParser.Reader (private there): reads an image header's bytes.
package image

import java.io.IOException

interface ByteReader {
    fun skip(n: Long): Long
    fun read(buffer: ByteArray, count: Int): Int
    fun readUInt8(): Short
    fun readUInt16(): Int

    /** The stream ended before the bytes asked for. */
    class EndOfFileException : IOException("Unexpectedly reached end of a file")
}
