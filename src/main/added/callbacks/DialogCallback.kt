package callbacks

import android.net.Uri

/** Told what a picker dialog's user chose. */
interface DialogCallback {
    fun onDocumentPicked(documentUri: Uri)
}
