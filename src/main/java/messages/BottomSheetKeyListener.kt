/*
 * Handles the Back key for a bottom sheet dialog that hosts its own navigation, popping one screen
 * per key release and dismissing the dialog once nothing is left to pop.
 */
package messages

import android.content.DialogInterface
import android.view.KeyEvent
import com.branelor.notification.center.ui.messages.NotificationCenterMessagesBottomSheet
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class BottomSheetKeyListener(
    private val sheet: NotificationCenterMessagesBottomSheet,
    private val dialog: BottomSheetDialog,
) : DialogInterface.OnKeyListener {
    override fun onKey(dialogInterface: DialogInterface, keyCode: Int, event: KeyEvent): Boolean =
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            val poppedBackStack = sheet.navController!!.popBackStack()
            if (!poppedBackStack) {
                dialog.dismiss()
            }
            // Returning true tells the dialog this listener handled the release; key-down events
            // and other keys return false and are left to the dialog.
            true
        } else {
            false
        }
}
