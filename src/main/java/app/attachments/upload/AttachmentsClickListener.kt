/*
 * Routes a tap on one of the attachment sheet's options, chosen by kind, to its source. Kinds 0
 * and 1 open the image picker with an AttachmentsCallback of the same kind, 2 and 3 launch the
 * video and document pickers, 4 shows the insert-link sheet and any other kind the Google Drive
 * link sheet, both wired to a callback that adds the submitted link.
 */
package app.attachments.upload

import android.content.Intent
import android.provider.MediaStore
import android.view.View
import com.branelor.attachments.AttachmentsBottomSheetDialog
import com.branelor.attachments.GoogleDriveLinkBottomSheetDialog
import com.branelor.attachments.InsertLinkBottomSheetDialog

class AttachmentsClickListener(
    private val dialog: AttachmentsBottomSheetDialog,
    private val kind: Int,
) : View.OnClickListener {

   override fun onClick(v: View) {
      when (kind) {
         0 -> dialog.showImagePicker(
            AttachmentsCallback(dialog = dialog, kind = 0),
            allowUpdate = true)

         1 -> dialog.showImagePicker(
            AttachmentsCallback(dialog = dialog, kind = 1),
            allowUpdate = false)

         2 -> {
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
            dialog.videoPickerLauncher.launch(arrayOf(intent.type ?: "video/*"))
         }

         3 -> {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
               type = "*/*"
               addCategory(Intent.CATEGORY_OPENABLE)
            }
            dialog.documentPickerLauncher.launch(arrayOf(intent.type ?: "*/*"))
         }

         4 -> InsertLinkBottomSheetDialog().apply {
            submitListener =
               AttachmentsCallback(dialog = this@AttachmentsClickListener.dialog, kind = 2)
            show(this@AttachmentsClickListener.dialog.parentFragmentManager, "javaClass")
         }

         else -> GoogleDriveLinkBottomSheetDialog().apply {
            submitListener =
               AttachmentsCallback(dialog = this@AttachmentsClickListener.dialog, kind = 3)
            show(this@AttachmentsClickListener.dialog.parentFragmentManager, "javaClass")
         }
      }
   }
}
