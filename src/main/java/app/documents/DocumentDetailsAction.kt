/*
 * Describes the navigation from the documents list to the details screen, carrying one document id
 * as a string argument. Two actions are equal, and hash alike, exactly when their ids match.
 */
package app.documents

import android.os.Bundle
import androidx.navigation.NavDirections

class DocumentDetailsAction(
    val documentId: String,
) : NavDirections {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DocumentDetailsAction) return false
        if (documentId != other.documentId) return false
        return true
    }

    override val actionId: Int
        get() = app.districts.R.id.action_documentsFragment_to_documentDetailsFragment


    override val arguments: Bundle
        get() {
            val result = Bundle()
            // A fresh Bundle is built on each read of arguments, so no caller shares one.
            result.putString("documentId", this.documentId)
            return result
        }

    override fun hashCode(): Int {
        return documentId.hashCode()
    }

    override fun toString(): String =
        "ActionDocumentsFragmentToDocumentDetailsFragment(documentId=" + this.documentId + ")"
}
