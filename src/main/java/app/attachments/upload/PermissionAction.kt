/*
 * Saves the callback as the dialog's pending image callback and sets the share_images_dialog
 * preference. It then launches the image picker, or, when showPicker is true, calls the callback
 * at once with an empty list.
 */
package app.attachments.upload

import com.branelor.attachments.AttachmentsBottomSheetDialog
import picker.createImagePicker

class PermissionAction(
    private val dialog: AttachmentsBottomSheetDialog,
    private val callback: (Any?) -> Unit,
    private val showPicker: Boolean,
) : () -> Unit {

   override fun invoke() {
      dialog.pendingImageCallback = callback
      val editor = dialog.preferences.sharedPreferences.edit()
      editor.putBoolean("share_images_dialog", true)
      editor.apply()
      if (!showPicker) {
         dialog.imagePicker.launch(createImagePicker())
      } else {
         dialog.pendingImageCallback.invoke(emptyList())
      }
      return Unit
   }
}
