package exif

import androidx.exifinterface.media.ExifInterface

/** Reads the EXIF tags of the image file at [path]. */
class ExifReader(path: String) {
    private val exif = ExifInterface(path)

    /** The EXIF orientation (1 normal, 3 rotated 180, 6 rotated 90, 8 rotated 270), or [defaultValue] without the tag. */
    fun getOrientation(defaultValue: Int): Int =
        exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, defaultValue)
}
