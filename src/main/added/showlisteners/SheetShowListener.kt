package showlisteners

import android.content.DialogInterface
import com.google.android.material.bottomsheet.BottomSheetBehavior
import sheets.SheetDialog

/** A sheet's show; [kind] 3: the filters sheet opens expanded. */
class SheetShowListener(private val dialog: SheetDialog, private val sheet: Any, private val kind: Int) : DialogInterface.OnShowListener {
    override fun onShow(shown: DialogInterface) {
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
