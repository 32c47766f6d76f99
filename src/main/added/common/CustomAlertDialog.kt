/*
 * Shows a titled message in an AlertDialog: show puts the texts into the fragment's arguments and
 * the close callback into a field, onCreateDialog reads the texts back, and onDismiss calls that
 * callback after the framework's own handling.
 */
package common

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** A message with an OK button; [onDismiss] runs when it closes. */
class CustomAlertDialog : DialogFragment() {
    var onClosed: () -> Unit = {}

    /**
     * A null positive text falls back to the system OK label, and with no listener a tap only
     * closes the dialog, which then reaches onDismiss.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(requireArguments().getString("title"))
            .setMessage(requireArguments().getString("message"))
            .setPositiveButton(requireArguments().getString("positive") ?: getString(android.R.string.ok), null)
            .create()

    override fun onDismiss(dialog: android.content.DialogInterface) {
        super.onDismiss(dialog)
        onClosed()
    }

    companion object {
        fun show(fragmentManager: FragmentManager, title: String, message: String, positive: String?, negative: String?, icon: Int?, onDismiss: () -> Unit) {
            CustomAlertDialog().apply {
                arguments = Bundle().apply { putString("title", title); putString("message", message); putString("positive", positive) }
                onClosed = onDismiss
            }.show(fragmentManager, CustomAlertDialog::class.java.simpleName)
        }
    }
}
