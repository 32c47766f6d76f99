/*
 * Sends each profile from the view model's rooms flow to a single ProfileHeaderBinder; a newer
 * value cancels an unfinished bind.
 */
package app.media.settings

import com.branelor.media.settings.ui.SettingsFragment
import databinding.SettingsBinding
import kotlinx.coroutines.flow.collectLatest

suspend fun profileCollector(
    fragment: SettingsFragment,
    mainBinding: SettingsBinding,
) = fragment.viewModel.rooms.collectLatest(ProfileHeaderBinder(mainBinding)::emit)
