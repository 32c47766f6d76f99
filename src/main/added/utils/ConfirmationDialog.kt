package utils

import android.content.Context
import androidx.annotation.StringRes

/** Asks to confirm: OK runs [onConfirm], Cancel just closes. */
fun showConfirmationDialog(context: Context, @StringRes title: Int, @StringRes message: Int, onConfirm: () -> Unit) =
    dialogs.showConfirmDialog(context, title, message, onConfirm)
