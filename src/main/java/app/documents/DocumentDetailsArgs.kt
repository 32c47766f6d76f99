/*
 * Reads the documentId navigation argument from a Bundle into a data class. It throws
 * IllegalArgumentException when the key is absent or its value is null.
 */
package app.documents

import android.os.Bundle
import androidx.navigation.NavArgs
import navargs.NavArgsUtils

data class DocumentDetailsFragmentArgs(val documentId: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DocumentDetailsFragmentArgs {
            val hasKey = NavArgsUtils.hasArgument(
                bundle, "bundle",
                DocumentDetailsFragmentArgs::class.java, "documentId"
            )
            val documentId: String
            if (!hasKey) {
                throw IllegalArgumentException("Required argument \"documentId\" is missing and does not have an android:defaultValue")
            } else {
                // A present key can still give null here, from a stored null or a non-String
                // value, and the next check rejects both.
                val id = bundle.getString("documentId")
                if (id == null) {
                    throw IllegalArgumentException("Argument \"documentId\" is marked as non-null but was passed a null value.")
                } else {
                    documentId = id
                }
            }
            return DocumentDetailsFragmentArgs(documentId)
        }
    }
}
