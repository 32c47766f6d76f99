/*
 * Runs SettingsCombineCollector while the fragment is at least STARTED; repeatOnLifecycle cancels
 * it on stop, restarts it on each start, and returns once the fragment is destroyed.
 */
package app.media.settings

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.media.settings.FormV2DetailsBinding
import com.branelor.media.settings.ui.NotificationsSettingsFragment

class LifecycleCollector(private val scope: FormV2DetailsBinding, private val f: NotificationsSettingsFragment) {
    suspend operator fun invoke() {
        f.repeatOnLifecycle(Lifecycle.State.STARTED) {
            SettingsCombineCollector(scope, f)()
        }
    }
}
