package app.media.settings

import app.core.result.EmptyResult
import app.core.result.SuccessResult

suspend fun saveUserTimezone(viewModel: TimezoneListViewModel, timeZone: String) {
    // Only a successful save refetches the user's time zone; EmptyResult changes nothing.
    when (val response = viewModel.saveUserTimeZoneUseCase.saveUserTimeZone(timeZone)) {
        is EmptyResult -> {}
        is SuccessResult -> {
            response.data
            viewModel.fetchUserTimeZone()
        }
    }
}
