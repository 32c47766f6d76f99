package extensions

import android.view.View
import app.media.showSnackbarMessage

/** A message about the screen's content, shown under its toolbar; errors in the error colour. */
fun View.showToolbarError(message: String) = showSnackbarMessage(message, true)

fun View.showToolbarMessage(message: String) = showSnackbarMessage(message)
