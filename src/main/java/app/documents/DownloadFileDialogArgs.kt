/*
 * Builds the download dialog's arguments from a Bundle: a required file and an optional share_file
 * flag. The file must be present, its type must be Parcelable or Serializable, and its value must
 * not be null, or an exception is thrown. share_file falls back to false when its key is absent.
 */
package app.documents

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import navargs.NavArgsUtils
import com.branelor.materials.documents.ui.models.DocumentsFileUI
import java.io.Serializable

data class DownloadFileDialogArgs(
    val file: DocumentsFileUI,
    val shareFile: Boolean
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DownloadFileDialogArgs {
            val shareFileValue: Boolean
            val filePresent = NavArgsUtils.hasArgument(
                bundle,
                "bundle",
                DownloadFileDialogArgs::class.java,
                "file"
            )
            val file: DocumentsFileUI
            if (!filePresent) {
                throw IllegalArgumentException("Required argument \"file\" is missing and does not have an android:defaultValue")
            } else {
                // This checks the DocumentsFileUI class itself, not the bundle's contents, so it
                // throws UnsupportedOperationException before any value is read.
                if (!Parcelable::class.java.isAssignableFrom(DocumentsFileUI::class.java) && !Serializable::class.java.isAssignableFrom(DocumentsFileUI::class.java)) {
                    throw UnsupportedOperationException(
                        "${DocumentsFileUI::class.java.name} must implement Parcelable or Serializable or must be an Enum."
                    )
                }

                val fileParcelable = bundle.get("file") as DocumentsFileUI?
                if (fileParcelable == null) {
                    throw IllegalArgumentException("Argument \"file\" is marked as non-null but was passed a null value.")
                } else {
                    file = fileParcelable
                }
            }
            // Only the key's presence is checked here; a present key holding a non-boolean value
            // reads as false through getBoolean.
            if (bundle.containsKey("share_file")) {
                shareFileValue = bundle.getBoolean("share_file")
            } else {
                shareFileValue = false
            }
            return DownloadFileDialogArgs(file, shareFileValue)
        }
    }
}
