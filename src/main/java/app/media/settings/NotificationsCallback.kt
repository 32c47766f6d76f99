/*
 * Runs the action picked by kind when a dialog button fires: kinds 0 and 1 both call openSettings,
 * and any other kind stores configure_settings_seen so the kind 2 prompt in
 * NotificationsDialogHandler is not shown again.
 */
package app.media.settings

import com.branelor.media.settings.ui.NotificationsSettingsFragment

class NotificationsCallback(
    private val fragment: NotificationsSettingsFragment,
    private val kind: Int
) : Function0<Unit> {
    override fun invoke(): Unit {
        when (kind) {
            0 -> {
                fragment.settingsCallback.openSettings(fragment.requireContext())
            }
            1 -> {
                fragment.settingsCallback.openSettings(fragment.requireContext())
            }
            else -> {
                fragment.viewModel.sharedPreferences.preferences.edit().putBoolean("configure_settings_seen", true).apply()
            }
        }
        return
    }
}
