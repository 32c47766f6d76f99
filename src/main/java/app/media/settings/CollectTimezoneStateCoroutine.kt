/*
 * Collects the view model's time zone list, hands each new list to the fragment's adapter, and
 * appends the item whose timeZone equals the navigation argument to the view model's mutable list.
 */
package app.media.settings

import app.media.settings.model.TimeZoneItem
import com.branelor.media.settings.ui.TimezoneListFragment
import kotlinx.coroutines.flow.collectLatest

suspend fun collectTimezoneState(fragment: TimezoneListFragment) {
    fragment.viewModel.timeZonesState.collectLatest { item: List<TimeZoneItem> ->
        fragment.adapter.submitList(item)
        val firstOrNull =
            item.firstOrNull { timeZoneItem ->
                timeZoneItem.timeZone == fragment.args.timeZone
            }
        // With no matching item nothing is added, and a null LiveData value skips the add silently
        // through the safe call.
        if (firstOrNull != null) {
            fragment.viewModel.mutableTimeZones.value?.add(firstOrNull)
        }
    }
}
