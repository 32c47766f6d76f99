/*
 * Describes the navigation from the documents list to the preview screen, carrying a whole
 * DocumentOptions value as its argument. Equality, hashing and the text form all depend only on
 * that value.
 */
package app.documents

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.branelor.materials.documents.ui.models.DocumentOptions
import java.io.Serializable

class DocumentPreviewAction(
    val document: DocumentOptions,
) : NavDirections {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DocumentPreviewAction) return false
        if (document != other.document) return false
        return true
    }

    override val actionId: Int
        get() = app.districts.R.id.action_documentsFragment_to_documentPreviewFragment


    @Suppress("UNCHECKED_CAST")
    override val arguments: Bundle
        get() {
            val result = Bundle()
            // The check is on the declared class, not on the instance, so DocumentOptions alone
            // decides the branch. Parcelable wins if the class implements both, Serializable is
            // the fallback, and a class implementing neither makes every read of arguments throw.
            if (Parcelable::class.java.isAssignableFrom(DocumentOptions::class.java)) {
                result.putParcelable("document", this.document as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(DocumentOptions::class.java)) {
                result.putSerializable("document", this.document as Serializable)
            } else {
                throw UnsupportedOperationException(DocumentOptions::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }

    override fun hashCode(): Int {
        return document.hashCode()
    }

    override fun toString(): String =
        "ActionDocumentsFragmentToDocumentPreviewFragment(document=" + this.document + ")"
}
