/*
 * Saves the given time zone and reloads it through fetchUserTimeZone only on SuccessResult, while
 * an EmptyResult changes nothing.
 */
package app.media.settings

import results.EmptyResult
import results.SuccessResult

suspend fun saveUserTimezone(viewModel: TimezoneListViewModel, timeZone: String) {
    when (val response = viewModel.saveUserTimeZoneUseCase.saveUserTimeZone(timeZone)) {
        is EmptyResult -> {}
        is SuccessResult -> {
            response.data
            viewModel.fetchUserTimeZone()
        }
    }
}
