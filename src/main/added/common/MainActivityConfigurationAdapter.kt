package common

import androidx.fragment.app.FragmentManager
import dialogs.MessageDialogFragment

/** Confirmation dialogs of the app's configuration (language, ...). */
object MainActivityConfigurationAdapter {

    /** Asks [title]/[message] with [positiveRes] and [negativeRes] buttons; the positive one runs [action]. */
    fun injectThemeSelector(
        manager: FragmentManager,
        title: String,
        message: String,
        positiveRes: Int,
        negativeRes: Int,
        action: () -> Unit,
    ) = MessageDialogFragment.show(manager, title, message, positiveRes, negativeRes, onPositive = action)
}
