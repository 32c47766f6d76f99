package com.google.android.gms.internal.measurement

import app.schools.model.School
import calendar.CalendarDates
import datasource.AthleticsDataSourceFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import results.DataResult
import schooldomain.GetCurrentSchoolUseCase

/**
 * The current school use case under the name the sections menu's and athletics view models give it:
 * [e] is the current school as it changes; [y] the days with games or events among some dates.
 */
class J1_2 @JvmOverloads constructor(
    private val useCase: GetCurrentSchoolUseCase?,
    private val games: AthleticsDataSourceFactory? = null,
) {
    private var dates: (suspend (List<String>) -> CalendarDates)? = null
    private var translation: (suspend (String) -> Any)? = null

    /** The notifications list's loader (a FindChatThreadUseCase) and language (a common.GetCurrentLocaleUseCase). */
    @JvmField var I: Any? = null
    @JvmField var J: Any? = null

    /** The selection sheet's done bar ([kind] 24): [I] its layout, [J] its done button. */
    constructor(@Suppress("UNUSED_PARAMETER") kind: Int, layout: Any?, button: Any?) : this(null) { I = layout; J = button }
    val applyButton: Any? get() = J

    fun e(): Flow<School> = useCase!!.execute().filterNotNull()

    /** The current school as it is now. */
    suspend fun w(): School = e().first()

    suspend fun y(dates: List<String>, @Suppress("UNUSED_PARAMETER") monthIndex: Int): DataResult<CalendarDates> {
        val load = this.dates ?: return games?.datesWithGames(dates) ?: DataResult.Error(0)
        return try { DataResult.Success(load(dates)) } catch (e: Exception) { DataResult.Error(0) }
    }

    /**
     * The stream's translate-post use case: [postId]'s translation into the app's language, a
     * translation.TranslateSuccess or TranslateError. [text] and [language] are unused (the server
     * translates the stored post; the language is the app's).
     */
    suspend fun x(@Suppress("UNUSED_PARAMETER") text: String, postId: String, @Suppress("UNUSED_PARAMETER") language: String?): Any =
        translation!!(postId)

    companion object {
        /** The stream's translations, loaded by [translate]. */
        fun ofTranslation(translate: suspend (String) -> Any): J1_2 = J1_2(null).also { it.translation = translate }

        /** The notifications list's paging parts: [loader] pages the notifications, in the language of [locale]. */
        fun ofNotifications(loader: Any, locale: Any): J1_2 = J1_2(null).also { it.I = loader; it.J = locale }

        /** Days with events only, loaded by [load] (the events screen's calendar). */
        fun ofDates(load: suspend (List<String>) -> CalendarDates): J1_2 = J1_2(null).also { it.dates = load }
    }
}
