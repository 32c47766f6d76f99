package editor

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * One image of the image editor, handed in and back under the "images" extra. A local image has
 * [uri] (a file or content address); an image already uploaded has its web address in [url] until
 * it is edited, when it becomes a local file too. [altDescriptionId] is the alt description typed
 * for it.
 */
@Parcelize
data class EditorImage(
    var uri: Uri? = null,
    var url: String? = null,
    var altDescriptionId: String = "",
) : Parcelable {

    /** The web address as a Uri, for loading an uploaded image. */
    @IgnoredOnParcel
    val imageUri: Uri?
        get() = url?.let(Uri::parse)

    /** What is shown for this image: its local address, else its web address. */
    @IgnoredOnParcel
    val key: String?
        get() = uri?.toString() ?: url
}
