package editor

import android.view.View
import com.branelor.imageeditor.ChooseInputPhotoBottomSheetDialog

/** A source card of the photo source sheet: kind 0 the camera, 1 the gallery. Tells the sheet's callback and closes the sheet. */
class PhotoSourceClickListener(private val dialog: ChooseInputPhotoBottomSheetDialog, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.callback?.onPhotoSourceSelected(kind == 0)
        dialog.dismiss()
    }
}
