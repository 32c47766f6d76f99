package app.media.settings

/** Saves [timeZone] as the user's time zone on the server (the list's Save button). */
class TimezoneSaver(private val viewModel: TimezoneListViewModel, private val timeZone: String) {
    suspend operator fun invoke() = saveUserTimezone(viewModel, timeZone)
}

/** Loads the user's time zone as the server now holds it. */
suspend fun TimezoneListViewModel.fetchUserTimeZone() = saveUserTimeZoneUseCase.fetchUserTimeZone()

/** A row of the time-zone list. */
typealias SelectableItem = app.media.settings.model.TimeZoneItem
