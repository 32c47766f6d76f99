package bindings

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton

/**
 * Views of the attachment picker sheet (layout attachments_dialog): close, the sources (image
 * gallery, video gallery, document, web link, Google Drive link) and the limit line. [kind] is the
 * binding's number in the merged binding set (6).
 */
class AttachmentsDialogBinding(
    val root: ConstraintLayout,
    val bClose: MaterialButton,
    val bDocument: MaterialButton,
    val bGoogleDriveLink: MaterialButton,
    val bImageGallery: MaterialButton,
    val bLink: MaterialButton,
    val bVideoGallery: MaterialButton,
    val tvLimit: TextView,
    val kind: Int = 6,
) {
    // The camera and gallery buttons, looked up in the sheet's layout.
    val cameraButton: MaterialButton
        get() = root.findViewById(com.branelor.app.R.id.cameraButton)

    val galleryButton: MaterialButton
        get() = root.findViewById(com.branelor.app.R.id.galleryButton)
}
