/*
 * Describes navigation from the document preview screen to the document details screen, carrying
 * the document id as a string argument.
 */
package app.documents

import android.os.Bundle
import androidx.navigation.NavDirections

data class ActionDocumentPreviewFragmentToDocumentDetailsFragment(
    val documentId: String,
) : NavDirections {

    override val actionId: Int
        get() = R.id.action_documentPreviewFragment_to_documentDetailsFragment

    override val arguments: Bundle
        get() = Bundle().apply {
            // Each read of arguments builds a fresh Bundle holding this key.
            putString("documentId", this@ActionDocumentPreviewFragmentToDocumentDetailsFragment.documentId)
        }
}
