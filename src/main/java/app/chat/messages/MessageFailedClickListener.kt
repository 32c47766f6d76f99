/*
 * Routes a click on a row of the failed-message sheet to the dialog, chosen by the row index the
 * listener was built with.
 */
package app.chat.messages

import android.view.View
import com.branelor.chat.ui.MessageFailedBottomSheetDialog

class MessageFailedClickListener(
    private val dialog: MessageFailedBottomSheetDialog,
    private val index: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Index 0 resends and every other index deletes; the dialog hears the choice before it is
        // dismissed.
        when (index) {
            0 -> {
                dialog.onResendMessageSelected()
                dialog.dismiss()
            }
            else -> {
                dialog.onDeleteMessageSelected()
                dialog.dismiss()
            }
        }
    }
}
