/*
 * Holds the notifications screen's state: the current school and section as LiveData, a flag
 * telling whether the current locale differs from the default one, and a paged notifications list.
 */
package app.notifications

import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.media.BaseViewModel
import com.google.android.gms.internal.measurement.J1_2
import app.diff.SwitchLambda
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import locale.NameUseCase
import section.GetCurrentSectionUseCase
import app.language.GetCurrentLocaleUseCase

class NotificationsViewModel (
    val notificationsDataSourceFactory: J1_2,
    getCurrentSchoolUseCase: J1_2,
    getCurrentSectionUseCase: GetCurrentSectionUseCase,
    getCurrentLocale: GetCurrentLocaleUseCase,
    getDefaultLocaleUseCase: NameUseCase
) : BaseViewModel() {

    val currentSchool = getCurrentSchoolUseCase.e().asLiveData()

    val currentSection = getCurrentSectionUseCase().asLiveData()

    /**
     * This is a cold flow, so each collector runs the locale comparison again and receives exactly
     * one value.
     */
    val localeState: Flow<Boolean> = flow {
        LocaleCollector(getCurrentLocale, getDefaultLocaleUseCase).collect(this)
    }

    /**
     * Loads 50 items first, then pages of 20, and fetches the next page when 20 items remain.
     * cachedIn shares the loaded pages among collectors for as long as viewModelScope lives.
     */
    val notifications = Pager(
        PagingConfig(
            pageSize = 20,
            prefetchDistance = 20,
            initialLoadSize = 50
        ),
        pagingSourceFactory = { SwitchLambda(10, this).invoke() as androidx.paging.PagingSource<Int, app.notifications.model.Notification> }
    )
        .flow.cachedIn(viewModelScope)


}
