package app.views

import android.widget.ImageView
import app.documents.DocumentType

/** A file row's icon by the file's extension: links, videos and pictures have their own. */
fun ImageView.setFileIcon(extension: String) {
    setImageResource(
        when {
            DocumentType.LINK.hasExtension(extension) -> android.R.drawable.ic_menu_share
            DocumentType.VIDEO.hasExtension(extension) -> android.R.drawable.ic_media_play
            DocumentType.IMAGE.hasExtension(extension) -> android.R.drawable.ic_menu_gallery
            else -> android.R.drawable.ic_menu_agenda
        }
    )
}
