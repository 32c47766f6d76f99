package app.settings.domain

import app.media.settings.model.TimeZoneItem
import java.util.TimeZone
import results.ResultWrapper
import results.SuccessResult

/** The time zones the device knows, by id. */
class GetTimeZonesUseCase {
    suspend fun getTimeZones(): ResultWrapper<List<TimeZoneItem>> =
        SuccessResult(TimeZone.getAvailableIDs().map { TimeZoneItem(it) })
}
