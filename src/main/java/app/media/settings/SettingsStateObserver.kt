/*
 * Reacts to observed values on the settings screen, with the constructor's type selecting the
 * behaviour. Type 0 shows a plural organization count. Any other type treats the value as a flag
 * that blocks clicks on the organization cards, and may also show a one-off configuration dialog.
 */
package app.media.settings

import app.chat.attachments.SwitchedLambda
import databinding.SettingsBinding
import app.media.showDialog
import com.branelor.media.settings.ui.SettingsFragment

class SettingsStateObserver(
    private val binding: SettingsBinding,
    private val fragment: SettingsFragment,
    private val type: Int,
): (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (type) {
            0 -> {
                // The count both picks the plural form and is formatted into the text.
                val size = (value as List<*>).size
                binding.organizationsCount.text =
                    fragment.resources.getQuantityString(R.plurals.numberOfSchools, size, size)
            }
            else -> (value as Boolean).run {
                // A true value makes both cards non-clickable.
                binding.cvMyOrganizations.isClickable = this.not()
                binding.cvDefaultSchool.isClickable = this.not()

                // The dialog is shown whenever the preference is missing or false, whatever the
                // value is.
                if (!fragment.viewModel.sharedPreferencesManager.preferences.getBoolean("configure_settings_seen", false)) {
                    val manager = fragment.parentFragmentManager
                    val title = fragment.getString(2132017328)
                    val message = fragment.getString(2132017382)
                    showDialog(manager, title, message, onPositiveClick = SwitchedLambda(14, fragment))
                }
            }
        }
    }

}
