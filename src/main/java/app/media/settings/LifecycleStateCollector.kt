/*
 * Runs profileCollector only while the fragment's view is STARTED, cancelling it on stop and
 * restarting it each time the view returns to STARTED.
 */
package app.media.settings

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.branelor.media.settings.ui.SettingsFragment
import databinding.SettingsBinding

suspend fun lifecycleStateCollector(
    fragment: SettingsFragment,
    mainBinding: SettingsBinding,
) {
    fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        profileCollector(fragment, mainBinding)
    }
}
