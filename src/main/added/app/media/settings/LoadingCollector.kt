package app.media.settings

import databinding.SettingsBinding

/** While the settings load, the organizations and default school cards don't respond to taps. */
fun loadingCollector(binding: SettingsBinding, loading: Boolean) {
    binding.cvMyOrganizations.isClickable = !loading
    binding.cvDefaultSchool.isClickable = !loading
}
