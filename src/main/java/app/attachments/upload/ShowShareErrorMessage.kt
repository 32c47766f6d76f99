/*
 * Posts the file-share error string to the sheet's view model as an error message.
 */
package app.attachments.upload

import com.branelor.attachments.AttachmentsBottomSheetDialog

class ShowShareErrorMessage(private val dialog: AttachmentsBottomSheetDialog) {

   fun show() {
      dialog.viewModel.showMessage(
         message = dialog.resources.getString(R.string.file_share_error),
         error = true
      )
   }
}
