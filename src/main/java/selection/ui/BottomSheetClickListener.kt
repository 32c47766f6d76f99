/*
 * Click handler for a BottomSheetTextDialog button: mode 0 runs the presenter, if set, before
 * dismissing, and other modes only dismiss.
 */
package selection.ui

import android.view.View
import com.branelor.selectionbottomdialog.BottomSheetTextDialog

class BottomSheetClickListener(
    private val dialog: BottomSheetTextDialog,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> { dialog.presenter?.invoke(); dialog.dismiss() }
            else -> dialog.dismiss()
        }
    }
}
