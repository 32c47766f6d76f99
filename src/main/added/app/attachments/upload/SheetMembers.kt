package app.attachments.upload

import com.branelor.attachments.AttachmentsBottomSheetDialog

/**
 * Shows or hides the sheet's file error. The sheet reports a rejected file in a snackbar as it
 * checks it (validateFile), so its limit line only shows the error state here.
 */
internal fun AttachmentsBottomSheetDialog.setErrorVisible(visible: Boolean) {
    binding.tvLimit.isActivated = visible
}

/** The view model reads the mapper under this name too. */
internal val AttachmentsViewModel.attachmentMapper get() = mapperForUploads
