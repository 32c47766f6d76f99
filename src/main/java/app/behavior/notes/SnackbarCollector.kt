/*
 * Shows the message text in a snackbar on the binding's root; the cast requires that root to be a
 * ConstraintLayout.
 */
package app.behavior.notes

import androidx.constraintlayout.widget.ConstraintLayout
import app.media.showSnackbar
import app.ui.binding.BranelorSwitchBinding

internal suspend fun SnackbarCollector(binding: BranelorSwitchBinding, value: SnackbarMessage) {
    val root2 = binding.root as ConstraintLayout
    root2.showSnackbar(value.text, true)
}
