/*
 * Click listener for the photo-source sheet. Kind 0 reports CAMERA and any other kind GALLERY to
 * the sheet's callback, if one is set, then dismisses the sheet either way.
 */
package app.imageeditor

import android.view.View
import com.branelor.imageeditor.ChooseInputPhotoBottomSheetDialog

class PhotoOptionClickListener(private val dialog: ChooseInputPhotoBottomSheetDialog, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                dialog.callback?.onPhotoSourceSelected(ImageSourceOption.CAMERA)
                dialog.dismiss()
            }

            else -> {
                dialog.callback?.onPhotoSourceSelected(ImageSourceOption.GALLERY)
                dialog.dismiss()
            }
        }
    }
}
