/*
 * Holds a picked video's uri and name; hashCode mixes both fields, as the generated equals
 * compares both.
 */
package app.attachments.upload

import android.net.Uri

data class VideoAttachment(
        val uri: Uri?,
        val fileName: String
) {
    override fun hashCode(): Int {
        return fileName.hashCode() * 31 + (uri?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "VideoAttachment(fileName=$fileName, uri=$uri)"
    }
}
