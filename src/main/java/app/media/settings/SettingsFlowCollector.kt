/*
 * Forwards every loadingState value, together with the binding, to loadingCollector; collectLatest
 * cancels an unfinished call when a newer value arrives.
 */
package app.media.settings

import com.branelor.media.settings.ui.SettingsFragment
import databinding.SettingsBinding
import kotlinx.coroutines.flow.collectLatest

suspend fun settingsFlowCollector(
    fragment: SettingsFragment,
    mainBinding: SettingsBinding,
) {
    fragment.viewModel.loadingState.collectLatest { loadingEvent ->
        loadingCollector(mainBinding, loadingEvent)
    }
}
