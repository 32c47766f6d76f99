package app.media

import com.branelor.core.ui.PermissionDialog

/**
 * Closes the permission dialog, as DialogFragment's own dismissal does: with [allowStateLoss]
 * even after the host saved its state. [fromOnDismiss] is false for a dismissal the app starts.
 */
fun PermissionDialog.dismissDialog(allowStateLoss: Boolean, fromOnDismiss: Boolean) {
    if (allowStateLoss) dismissAllowingStateLoss() else dismiss()
}
