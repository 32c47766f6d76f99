package app.media

import androidx.fragment.app.FragmentManager
import dialogs.MessageDialogFragment

/** An information dialog whose OK button runs [onPositiveClick]. */
fun showDialog(manager: FragmentManager, title: String, message: String, onPositiveClick: () -> Any?) =
    MessageDialogFragment.show(manager, title, message, onPositive = onPositiveClick)
