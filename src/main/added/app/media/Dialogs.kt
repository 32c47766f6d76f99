package app.media

import androidx.fragment.app.FragmentManager
import dialogs.MessageDialogFragment

/** An information dialog whose OK button runs [onPositiveClick]. */
fun showDialog(manager: FragmentManager, title: String, message: String, onPositiveClick: () -> Any?) =
    MessageDialogFragment.show(manager, title, message, onPositive = onPositiveClick)

/** The same dialog with a kind-merged lambda of the code as the OK button's action. */
fun showDialog(manager: FragmentManager, title: String, message: String, onPositiveClick: app.chat.attachments.SwitchedLambda) =
    showDialog(manager, title, message) { onPositiveClick.invoke() }
