/*
 * Receives activity results for the attachment sheet and dispatches on kind. Kinds 0 and 1 pass
 * picked image URIs or a video URI to removeImage or removeVideo in the dialog's lifecycle scope.
 * Higher kinds require RESULT_OK and otherwise do nothing; edited images go straight to
 * UploadSelectedImages, while a picked file or document is validated first, clearing or showing
 * the dialog's error, and then uploaded on the I/O dispatcher.
 */
package app.attachments.upload

import android.app.Activity
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope
import com.branelor.attachments.AttachmentsBottomSheetDialog
import app.imageeditor.ImageEdit
import kotlinx.coroutines.launch

class AttachmentsResultCallback(
    private val dialog: AttachmentsBottomSheetDialog,
    private val kind: Int,
) : ActivityResultCallback<Any?> {

   override fun onActivityResult(result: Any?) {
      when (kind) {
         0 -> {
            val uriList = result as List<Uri>
            dialog.lifecycleScope.launch {
               removeImage(dialog, uriList)
            }
         }

         1 -> {
            val uri = result as Uri?
            dialog.lifecycleScope.launch {
               removeVideo(dialog, uri)
            }
         }

         2 -> {
            // Kind 2 reads edited images from the images extra; a cancelled result or an empty
            // list launches nothing.
            val data = (result as ActivityResult).takeIf { it.resultCode == Activity.RESULT_OK }
               ?.data?.getParcelableArrayListExtra<ImageEdit>("images")
            if (data?.isNotEmpty() == true) {
               dialog.lifecycleScope.launch(dialog.dispatchers.io) {
                  UploadSelectedImages(data, dialog).upload()
               }
            }
         }

         3 -> {
            // Returning early leaves the error state untouched when the picker is cancelled or
            // gives no URI.
            val uri = (result as ActivityResult)
               .takeIf { it.resultCode == Activity.RESULT_OK }?.data?.data ?: return
            if (dialog.validateFile(uri)) {
               dialog.setErrorVisible(false)
               dialog.lifecycleScope.launch(dialog.dispatchers.io) {
                  UploadPickedFile(uri, dialog).upload()
               }
            } else {
               dialog.setErrorVisible(true)
            }
         }

         else -> {
            val uri = (result as ActivityResult)
               .takeIf { it.resultCode == Activity.RESULT_OK }?.data?.data ?: return
            // The display name is read here, on the calling thread, before the upload is launched
            // on the I/O dispatcher.
            val displayName = dialog.getDisplayName(uri)
            if (dialog.validateFile(uri)) {
               dialog.setErrorVisible(false)
               dialog.lifecycleScope.launch(dialog.dispatchers.io) {
                  UploadDocument(dialog, uri, displayName).upload()
               }
            } else {
               dialog.setErrorVisible(true)
               // Forms attachments close the sheet when the file is rejected.
               if (dialog.requireArguments().getString("sectionName") == "forms_attachments") {
                  dialog.dismiss()
               }
            }
         }
      }
   }
}
