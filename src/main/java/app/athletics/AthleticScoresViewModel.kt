/*
 * Supplies a paged stream of AthleticScore items plus LiveData for sections, events, dates,
 * filter, selection and loading state. The Pager gets each paging source from a factory call.
 * selectDate copies the chosen date and the selected ids into athleticsDataSourceFactory and then
 * invalidates its current source. The current section and school flows are exposed as LiveData,
 * and dataUpdatedFlow reports whether the current locale differs from the default.
 */
package app.athletics

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.diff.SwitchLambda as SwitchFactory
import calendar2.CalendarViewModel
import chat.mapper.DispatchersProvider
import com.google.android.gms.internal.measurement.J1_2
import app.language.GetCurrentLocaleUseCase
import datasource.AthleticsDataSourceFactory
import defaultlocale.NameUseCase
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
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

    val _sections = MutableLiveData<Any>()
    val sections = _sections

    val _events = MutableLiveData<events.Event<Unit>>()
    val events2 = _events

    val _dates = MutableLiveData<Any>()
    val dates = _dates

    val _filter = MutableLiveData<Any>()
    val filter = _filter

    val selection = MutableLiveData<Any>()

    /**
     * Starts as (false, false); refresh sets it to (false, true), and nothing here sets it back.
     */
    val _loading = MutableLiveData(Pair(false, false))

    val loading = _loading

    val dataUpdatedFlow = LocaleChangeCollector(getCurrentLocale, getDefaultLocaleUseCase)

    /**
     * Pages hold 20 items with a prefetch distance of 20, the first load asks for 50, and no
     * initial key is given. cachedIn keeps loaded pages in viewModelScope, so later collectors
     * reuse them.
     */
    val pagingData = Pager(PagingConfig(20, 20, initialLoadSize = 50), null) {
        SwitchFactory(18, this).invoke() as androidx.paging.PagingSource<Int, app.athleticmodels.AthleticScore>
    }.flow.cachedIn(viewModelScope)

    /**
     * These ids reach the factory only when selectDate runs, so changes made here take effect on
     * the next call.
     */
    var selectedIds = ArrayList<String>()

    val currentSection = getCurrentSectionUseCase().asLiveData()

    val currentSchool = getCurrentSchoolUseCase.e().asLiveData()

    override fun refresh() {
        _loading.value = Pair(false, true)
    }


    override fun selectDate(selectedDate: String) {
        val syncedIds = selectedIds
        // The filter is replaced rather than merged, so clearing it first means ids dropped from
        // selectedIds stop filtering.
        athleticsDataSourceFactory.filterAccountIds.clear()
        athleticsDataSourceFactory.filterAccountIds.addAll(syncedIds)
        if (selectedDate != athleticsDataSourceFactory.selectedDate) {
            athleticsDataSourceFactory.selectedDate = selectedDate
        }
        // This runs even when the date is unchanged, so a new id selection on the same date still
        // invalidates the source. It does nothing while invalidation is null.
        athleticsDataSourceFactory.invalidation?.invalidate()
    }

    override fun getEventsSource(): LiveData<Any> {
        return filter
    }
}
