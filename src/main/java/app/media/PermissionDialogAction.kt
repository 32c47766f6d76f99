/*
 * For kind 0, runs the dialog's accept callback, otherwise its cancel callback, then dismisses it
 * with both flags false.
 */
package app.media

import com.branelor.core.ui.PermissionDialog

class PermissionDialogAction(val dialog: PermissionDialog, val kind: Int) : () -> Unit {
    override fun invoke(): Unit = when (kind) {
        0 -> { dialog.onAcceptClick.invoke(); dialog.dismissDialog(false, false) }
        else -> { dialog.onCancelClick.invoke(); dialog.dismissDialog(false, false) }
    }
}
