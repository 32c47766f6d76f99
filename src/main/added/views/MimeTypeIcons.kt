package views

import android.widget.ImageView
import app.documents.DocumentType

/** Shows the icon of the document type that [mimeType] names (a folder, link, picture, video, ... or a plain file). */
fun ImageView.setMimeTypeIcon(mimeType: String?) {
    setImageLevel(DocumentType.fromMimeType(mimeType).ordinal)
    contentDescription = DocumentType.fromMimeType(mimeType).name.lowercase()
}
