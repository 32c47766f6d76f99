/*
 * Gives the forms list screen three flows: a one-shot locale flag, the observed current school,
 * and paged FormV2UI data cached in viewModelScope, so loaded pages survive configuration changes.
 * The data source factory stays public so search can set its query and invalidate its source.
 */
package sytalix.list

import androidx.lifecycle.viewModelScope
import app.media.BaseViewModel
import organization.GetCurrentSchoolUseCase
import datasource.FormsDataSourceFactory
import app.diff.SwitchLambda
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import com.branelor.media.sytalix.details.models.FormV2UI
import app.language.GetCurrentLocaleUseCase
import app.language.GetDefaultLocaleUseCase

class FormsV2ListViewModel(
    val formsDataSourceFactory: FormsDataSourceFactory,
    getCurrentSchoolUseCase: GetCurrentSchoolUseCase,
    getCurrentLocale: GetCurrentLocaleUseCase,
    getDefaultLocaleUseCase: GetDefaultLocaleUseCase
) :
    BaseViewModel() {

    /**
     * Emits once: true when the current locale code differs from the default one.
     */
    val localeFlow: Flow<Boolean> = flow {
        val currentLocale = getCurrentLocale().code
        val defaultLocale = GetDefaultLocaleUseCase.defaultLocale.code
        val isEquals = currentLocale == defaultLocale
        emit(!isEquals)
    }

    val currentSchool = getCurrentSchoolUseCase.observe()

    // Paged forms, cached in the view model's scope
    @Suppress("UNCHECKED_CAST")
    val pagingData = Pager(PagingConfig(30, 30, initialLoadSize = 50), null) {
        // The pager calls this for each new PagingSource, including after an invalidation; pages
        // hold 30 items, prefetching starts 30 from the edge, and the first load asks for 50.
        SwitchLambda(19, this).invoke() as PagingSource<Int, FormV2UI>
    }.flow.cachedIn(viewModelScope)
}
