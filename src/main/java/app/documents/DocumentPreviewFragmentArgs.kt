/*
 * Rebuilds the preview screen's one required argument, a DocumentOptions, from a navigation
 * Bundle. fromBundle checks three things in order: that the key is present, that the type can
 * travel in a Bundle, and that the stored value is non-null. It throws at the first check that
 * fails.
 */
package app.documents

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import navargs.NavArgsUtils
import com.branelor.materials.documents.ui.models.DocumentOptions
import java.io.Serializable

data class DocumentPreviewFragmentArgs(
    val document: DocumentOptions,
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DocumentPreviewFragmentArgs {
            if (!NavArgsUtils.hasArgument(bundle, "bundle", DocumentPreviewFragmentArgs::class.java, "document")) {
                throw IllegalArgumentException("Required argument \"document\" is missing and does not have an android:defaultValue")
            }
            // This checks the class rather than the value, so it gives the same result for every
            // bundle.
            if (!Parcelable::class.java.isAssignableFrom(DocumentOptions::class.java) &&
                !Serializable::class.java.isAssignableFrom(DocumentOptions::class.java)
            ) {
                throw UnsupportedOperationException("${DocumentOptions::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
            }
            // A stored value of another type fails this cast with ClassCastException, not the
            // null-value message.
            val document = bundle.get("document") as DocumentOptions? ?: throw IllegalArgumentException("Argument \"document\" is marked as non-null but was passed a null value.")
            return DocumentPreviewFragmentArgs(document)
        }
    }
}
