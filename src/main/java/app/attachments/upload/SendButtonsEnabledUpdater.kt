/*
 * Sets the dialog's camera and gallery buttons to the opposite of the given flag.
 */
package app.attachments.upload

import com.branelor.attachments.AttachmentsBottomSheetDialog

internal class SendButtonsEnabledUpdater(
    private val dialog: AttachmentsBottomSheetDialog
) {
    /**
     * Passing true disables both buttons, and passing false enables them.
     */
    fun update(enabled: Boolean) {
        dialog.binding.run {
            cameraButton.isEnabled = !enabled
            galleryButton.isEnabled = !enabled
        }
    }
}
