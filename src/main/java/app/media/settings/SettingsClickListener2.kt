/*
 * Serves several settings buttons through one listener class. The constructor's type picks the
 * action: logging out, navigating through the view model, opening notification settings, opening a
 * destination with url and title arguments, or navigating up for any unlisted type. The clicked
 * view itself is ignored.
 */
package app.media.settings

import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import com.branelor.media.settings.ui.SettingsFragment
import kotlinx.coroutines.launch

class SettingsClickListener2(
    private val fragment: SettingsFragment,
    private val type: Int,
): View.OnClickListener {

    override fun onClick(view: View?) {
        when (type) {
            0 -> fragment.viewModel.logout()
            1 -> fragment.viewModel.navigate(ActionOnlyNavDirections(2131361913))
            // Runs in the fragment's lifecycleScope because openNotificationSettings suspends. The
            // launch is cancelled with the fragment.
            2 -> fragment.lifecycleScope.launch { fragment.openNotificationSettings() }
            3 -> fragment.viewModel.navigate(ActionOnlyNavDirections(2131361912))
            // Both strings are read at click time and passed as the url and title arguments, with
            // no navigation options or extras.
            4 -> {
                val url = fragment.resources.getString(2132018002)
                val title = fragment.resources.getString(2132018001)
                fragment.findNavController().navigate(
                    2131363556,
                    bundleOf("url" to url, "title" to title),
                    null,
                    null
                )
            }
            else -> fragment.findNavController().navigateUp()
        }
    }

}
