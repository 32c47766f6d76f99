package extensions

import android.content.Context
import androidx.annotation.StringRes

/** Asks to confirm: OK runs [onConfirm], Cancel just closes. */
fun Context.showConfirmDialog(@StringRes title: Int, @StringRes message: Int, onConfirm: () -> Unit) =
    dialogs.showConfirmDialog(this, title, message, onConfirm)
