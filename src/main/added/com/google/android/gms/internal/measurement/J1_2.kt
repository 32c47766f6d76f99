package com.google.android.gms.internal.measurement

import app.schools.model.School
import calendar.CalendarDates
import datasource.AthleticsDataSourceFactory
import kotlinx.coroutines.flow.Flow
import results.DataResult
import schooldomain.GetCurrentSchoolUseCase

/**
 * The current school use case under the name the sections menu's and athletics view models give it:
 * [e] is the current school as it changes; [y] the days with games among some dates (athletics).
 */
class J1_2 @JvmOverloads constructor(
    private val useCase: GetCurrentSchoolUseCase,
    private val games: AthleticsDataSourceFactory? = null,
) {
    fun e(): Flow<School?> = useCase.execute()

    suspend fun y(dates: List<String>, @Suppress("UNUSED_PARAMETER") monthIndex: Int): DataResult<CalendarDates> =
        games?.datesWithGames(dates) ?: DataResult.Error(0)
}
