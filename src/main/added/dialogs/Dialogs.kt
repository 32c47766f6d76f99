package dialogs

import android.content.Context
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** Asks to confirm: OK runs [onConfirm], Cancel just closes. */
fun showConfirmDialog(context: Context, @StringRes title: Int, @StringRes message: Int, onConfirm: () -> Any?) {
    MaterialAlertDialogBuilder(context)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok) { _, _ -> onConfirm() }
        .setNegativeButton(android.R.string.cancel, null)
        .show()
}

/** Shows [message] over [positiveMessage]: the [positive] button runs [action], [negative] just closes. */
fun showConfirmationDialog(
    childFragmentManager: FragmentManager,
    message: String,
    positiveMessage: String,
    @StringRes positive: Int,
    @StringRes negative: Int,
    action: () -> Any?,
) = MessageDialogFragment.show(childFragmentManager, message, positiveMessage, positive, negative, action)

/** An information dialog whose OK button runs [onClick]. */
fun FragmentManager.showDialog(headerText: String, contentText: String, onClick: () -> Any?) =
    MessageDialogFragment.show(this, headerText, contentText, onPositive = onClick)

/** The confirmation dialog under the name the attachments' remove button calls. */
object Dialogs {
    fun showConfirmation(context: Context, @StringRes title: Int, @StringRes message: Int, onConfirm: () -> Any?) =
        showConfirmDialog(context, title, message, onConfirm)
}
