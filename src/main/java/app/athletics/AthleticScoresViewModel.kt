package app.athletics

import Y1.O
import Y1.U_2
import Y1.k0_2
import app.diff.SwitchFactory
import calendar2.CalendarViewModel
import chat.mapper.DispatchersProvider
import com.google.android.gms.internal.measurement.J1_2
import app.language.GetCurrentLocaleUseCase
import datasource.AthleticsDataSourceFactory
import defaultlocale.NameUseCase
import l3.M_2
import l3.V0_2
import l3.W0_2
import l3.u0_2
import mapper.AthleticScoreMapper
import section.GetCurrentSectionUseCase

class AthleticScoresViewModel(
    getCurrentLocale: GetCurrentLocaleUseCase,
    getDefaultLocaleUseCase: NameUseCase,
    getCurrentSectionUseCase: GetCurrentSectionUseCase,
    defaultDispatchersProvider: DispatchersProvider,
    getCurrentSchoolUseCase: J1_2,
    getDatesWithEventsUseCase: J1_2,
    val athleticsDataSourceFactory: AthleticsDataSourceFactory,
    val mapper: AthleticScoreMapper,
) : CalendarViewModel(getDatesWithEventsUseCase, defaultDispatchersProvider) {

    val _sections = U_2<Any>()
    val sections = _sections

    val _events = U_2<Any>()
    val events = _events

    val _dates = U_2<Any>()
    val dates = _dates

    val _filter = U_2<Any>()
    val filter = _filter

    val selection = U_2<Any>()

    /**
     * Starts as (false, false), and refresh sets only the second flag.
     */
    val _loading = U_2(Pair(false, false))

    val loading = _loading

    /**
     * Each collector triggers its own fresh comparison of the current and default locales.
     */
    val dataUpdatedFlow = LocaleChangeCollector(getCurrentLocale, getDefaultLocaleUseCase)

    val pagingData = M_2.d(
        u0_2(V0_2(SwitchFactory(18, this), null), null, W0_2(20, 20, 50), null).f,
        k0_2.l(this)
    )

    /**
     * Copied into the data source filter only when selectDate runs, so changes made in between
     * have no effect until then.
     */
    var selectedIds = ArrayList<String>()

    val currentSection = k0_2.a(getCurrentSectionUseCase(), null, 3)

    val currentSchool = k0_2.a(getCurrentSchoolUseCase.e(), null, 3)

    override fun refresh() {
        _loading.k(Pair(false, true))
    }


    override fun selectDate(selectedDate: String) {
        val syncedIds = selectedIds
        // Clearing first leaves exactly selectedIds in the filter, with no ids carried over from
        // an earlier selection.
        athleticsDataSourceFactory.filterAccountIds.clear()
        athleticsDataSourceFactory.filterAccountIds.addAll(syncedIds)
        if (selectedDate != athleticsDataSourceFactory.selectedDate) {
            athleticsDataSourceFactory.selectedDate = selectedDate
        }
        // Runs even when the date is unchanged, so a new id selection still reaches the source; it
        // is skipped while invalidation is null.
        athleticsDataSourceFactory.invalidation?.c()
    }

    override fun getEventsSource(): O<Any> {
        return filter
    }
}
