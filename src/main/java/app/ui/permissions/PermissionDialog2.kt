/*
 * Shows an alert saying a permission is not available, with the title and message resources
 * formatted from the given prefix and postfix, and reports the user's choice to the callback. The
 * positive button calls onAccept, while both the negative button and cancelling the dialog by back
 * press or outside touch call onDecline.
 */
package app.ui.permissions

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import permissions.R

object PermissionDialog2 {

    fun show(activity: Activity, titlePrefix: String, previouslyDeniedPostfix: String, callback: SchoolViewHolder) {
        val title = String.format(activity.getString(R.string.permission_not_available_title), titlePrefix)
        val message = String.format(activity.getString(R.string.permission_not_available_message), previouslyDeniedPostfix)

        AlertDialog.Builder(activity).setTitle(title).setMessage(message)
            .setPositiveButton(R.string.permission_not_available_open_settings_option) { di, id -> onAcceptClicked(callback, di, id) }
            .setNegativeButton(android.R.string.no) { di, id -> onDeclineClicked(callback, di, id) }
            .setOnCancelListener { callback.onDecline() }
            .show()
    }

    @JvmStatic
    fun onAcceptClicked(callback: SchoolViewHolder, di: DialogInterface, id: Int) {
        callback.onAccept()
    }

    @JvmStatic
    fun onDeclineClicked(callback: SchoolViewHolder, di: DialogInterface, id: Int) {
        callback.onDecline()
    }
}
