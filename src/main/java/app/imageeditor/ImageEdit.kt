/*
 * Parcelable record of one editor image (URI, web URL, description, selection flag, position,
 * optional local file), so image lists can travel in intent extras.
 */
package app.imageeditor

import android.net.Uri
import android.os.Parcelable
import java.io.File
import kotlinx.parcelize.Parcelize

@Parcelize
data class ImageEdit(
    var uri: Uri,
    var imageWebUrl: String,
    var imageDescription: String,
    var selected: Boolean,
    var position: Int,
    var imageFile: File?
) : Parcelable {
    // The position argument is not used; the image always starts at position -1.
    constructor(uri: Uri, imageDescription: String, selected: Boolean, position: Int, imageFile: File?) : this(
        uri,
        "",
        imageDescription,
        selected,
        -1,
        imageFile
    )

    /**
     * Prefers the local file's absolute path and falls back to the web URL when no file is set.
     */
    fun getImagePath(): String {
        return imageFile?.absolutePath ?: imageWebUrl
    }
}
