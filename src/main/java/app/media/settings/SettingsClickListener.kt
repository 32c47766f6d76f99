/*
 * Handles clicks on the timezone list screen: kind 0 navigates up, and any other kind saves the
 * first selected time zone.
 */
package app.media.settings

import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import utils.BooleanUtils
import com.branelor.media.settings.ui.TimezoneListFragment
import kotlinx.coroutines.launch

class SettingsClickListener(private val fragment: TimezoneListFragment, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> fragment.findNavController().navigateUp()
            else -> {
                val viewModel = fragment.viewModel
                val timeZones = viewModel.timeZones
                // Nothing is saved when timeZones is null or empty, or when its first item has no
                // title; TimezoneSaver runs in viewModelScope, so its lifetime follows the view
                // model, not the view.
                if (BooleanUtils.orFalse(timeZones.value?.isNotEmpty())) {
                    val name = timeZones.value?.firstOrNull()?.title
                    if (name != null) {
                        viewModel.viewModelScope.launch { TimezoneSaver(viewModel, name)() }
                    }
                }
            }
        }
    }
}
