package app.imageeditor

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.branelor.imageeditor.ImageEditorActivity

/**
 * The intent that opens the image editor (ImageEditorActivity) for the attachment picker: with
 * the camera at once ([openCamera]), or on the [images] chosen so far ([isEditing]), letting the
 * user pick several ([isMultipleLoad]) up to [maxThumbnailPositions], each with an alt text when
 * [altDescriptionRequired]. Picked addresses and ImageEdit items are both taken.
 */
fun imageEditorIntent(
    fragment: Fragment,
    isEditing: Boolean,
    isMultipleLoad: Boolean,
    openCamera: Boolean,
    images: ArrayList<Any?>,
    maxThumbnailPositions: Int,
    altDescriptionRequired: Boolean,
): Intent = Intent(fragment.requireContext(), ImageEditorActivity::class.java)
    .putExtra("openCamera", openCamera)
    .putExtra("isEditing", isEditing)
    .putExtra("isMultipleLoad", isMultipleLoad)
    .putExtra("maxThumbnailPositions", maxThumbnailPositions)
    .putExtra("alt_description_required", altDescriptionRequired)
    .putParcelableArrayListExtra(
        "images",
        ArrayList(images.mapNotNull { image ->
            when (image) {
                is ImageEdit -> image
                is Uri -> ImageEdit(image, "", false, 0, null)
                else -> null
            }
        }),
    )
