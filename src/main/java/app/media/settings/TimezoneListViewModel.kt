/*
 * Holds the time zone list for the list screen. On creation it fetches zones once in
 * viewModelScope and publishes them as TimeZoneItems through timeZonesFlow. mutableTimeZones keeps
 * a separate list that starts empty and is filled from outside.
 */
package app.media.settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import results.EmptyResult
import results.SuccessResult
import app.media.BaseViewModel
import app.media.settings.model.TimeZoneItem
import app.settings.domain.GetTimeZonesUseCase
import user.SaveUserTimeZoneUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class TimezoneListViewModel(
    val getTimeZonesUseCase: GetTimeZonesUseCase,
    val saveUserTimeZoneUseCase: SaveUserTimeZoneUseCase
) : BaseViewModel() {
    val timeZonesFlow: MutableStateFlow<List<TimeZoneItem>> = MutableStateFlow(emptyList())
    /**
     * Same MutableStateFlow instance as timeZonesFlow, not a read-only view, so a write through
     * either name reaches every collector of both.
     */
    val timeZonesState: MutableStateFlow<List<TimeZoneItem>> = timeZonesFlow
    /**
     * Starts as an empty ArrayList so callers appending through value?.add find a list rather than
     * null.
     */
    val mutableTimeZones: MutableLiveData<MutableList<TimeZoneItem>> =
        MutableLiveData ( ArrayList<TimeZoneItem>() )
    /**
     * Another name for the same LiveData object, not a copy.
     */
    val timeZones: MutableLiveData<MutableList<TimeZoneItem>> = mutableTimeZones

    init {
        viewModelScope.launch {
            // An EmptyResult leaves timeZonesFlow at its initial empty list, and clearing the view
            // model cancels this launch.
            when (val result = getTimeZonesUseCase.getTimeZones()) {
                is EmptyResult -> {}
                is SuccessResult -> {
                    // Each zone's timeZone string becomes one TimeZoneItem, keeping the use case's
                    // order.
                    timeZonesFlow.value = result.data.map { TimeZoneItem(it.timeZone) }
                }
            }
        }
    }
}
