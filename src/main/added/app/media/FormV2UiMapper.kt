package app.media

import com.branelor.materials.documents.ui.models.Document
import com.branelor.materials.documents.ui.models.DocumentFile
import com.branelor.materials.documents.ui.models.DocumentFolder
import com.branelor.materials.documents.ui.models.DocumentOptions

/**
 * One of the app's hand-expanded object-graph parts, told apart by [kind] (3: device utilities,
 * 26: the documents screen's view model factory, 27: logging). Callers hand it on as a whole.
 */
class FormV2UiMapper(val kind: Int) {

    /** Kind 26: what a document's preview and options act on (a link is a file of extension "link"). */
    fun toDocumentOptions(document: Document): DocumentOptions = when (document) {
        is DocumentFile -> DocumentOptions(
            id = document.id,
            name = document.name,
            mimeType = document.mimeType.ifEmpty { document.fileExtension },
            size = document.fileSize,
            url = document.downloadUrl,
            isLink = document.fileExtension.equals("link", ignoreCase = true),
        )
        is DocumentFolder -> DocumentOptions(id = document.folderId, name = document.name, mimeType = "folder", isFolder = true)
    }
}
