/*
 * Combines the view model's settings and permissions flows and passes each latest pair to
 * SettingsStateHandler. Nothing is handled until both flows have emitted, and collect() suspends
 * until the flows complete or the coroutine is cancelled.
 */
package app.media.settings

import app.media.settings.FormV2DetailsBinding
import com.branelor.media.settings.ui.NotificationsSettingsFragment
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

class SettingsCombineCollector(private val scope: FormV2DetailsBinding, private val f: NotificationsSettingsFragment) {
    suspend operator fun invoke() {
        val settingsFlow = f.viewModel.settingsFlow
        val permissionsFlow = f.viewModel.permissionsFlow
        val transform = SettingsStateHandler(scope, f)
        combine(settingsFlow, permissionsFlow) { settings, permissions -> transform(settings, permissions) }.collect()
    }
}
