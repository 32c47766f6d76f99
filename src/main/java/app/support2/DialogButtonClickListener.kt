/*
 * Click listener that runs the action and then dismisses the dialog; every kind value does the
 * same, and the action's result is ignored.
 */
package app.support2

import android.view.View
import androidx.appcompat.app.AlertDialog

class DialogButtonClickListener(
    private val action: () -> Any?,
    private val dialog: AlertDialog,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // The action runs first, so it still sees the dialog open.
                action()
                dialog.dismiss()
            }
            else -> {
                action()
                dialog.dismiss()
            }
        }
    }
}
