package app.imaging

import android.graphics.Bitmap
import java.io.File

/** Bitmaps written to files before they are uploaded. */
object BitmapFiles {
    /**
     * Writes [bitmap] as a JPEG (quality 90) to a new temporary file named after [fileName]; null
     * when there is no bitmap. [mimeType] is the file's original type, kept for the caller.
     */
    @JvmStatic
    fun saveBitmapAsJpeg(bitmap: Bitmap?, fileName: String, mimeType: String): File? {
        if (bitmap == null) return null
        val file = File.createTempFile(fileName.substringBeforeLast('.').padEnd(3, '_'), ".jpg")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file
    }
}
