/*
 * Posts the file-share success string to the sheet's view model as a non-error message.
 */
package app.attachments.upload

import com.branelor.attachments.AttachmentsBottomSheetDialog

class ShowShareSuccessMessage(private val dialog: AttachmentsBottomSheetDialog) {

   fun show() {
      dialog.viewModel.showMessage(
         message = dialog.resources.getString(R.string.file_share_success),
         error = false
      )
   }
}
