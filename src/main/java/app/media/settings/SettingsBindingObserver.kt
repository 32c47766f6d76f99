/*
 * Applies an observed value to the settings binding, with the constructor's type choosing which
 * views it drives. Type 0 shows or hides the user section, type 1 shows the organization cards,
 * and any other type sets the default school name.
 */
package app.media.settings

import androidx.core.view.isVisible
import analytics.tasks.isNullOrEmptyList
import databinding.SettingsBinding
import app.model.filter.BaseFilterItem

class SettingsBindingObserver(
    private val binding: SettingsBinding,
    private val type: Int,
): (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (type) {
            0 -> {
                val visible = value as Boolean
                binding.logoutButton.isVisible = visible
                binding.clUser.isVisible = visible
                binding.vDivider.isVisible = visible
            }
            1 -> {
                // A null or empty list hides both cards.
                val organizations = value as List<*>?
                binding.cvMyOrganizations.isVisible = !organizations.isNullOrEmptyList()
                binding.cvDefaultSchool.isVisible = !organizations.isNullOrEmptyList()
            }
            else -> {
                // A null school clears the name text.
                val school = value as BaseFilterItem?
                binding.defaultSchoolName.text = school?.name
            }
        }
    }

}
