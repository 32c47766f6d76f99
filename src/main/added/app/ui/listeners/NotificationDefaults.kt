package app.ui.listeners

import com.google.android.material.snackbar.Snackbar

/** How long an in-app notification bar shows. */
object NotificationDefaults {
    const val duration = Snackbar.LENGTH_LONG
}
