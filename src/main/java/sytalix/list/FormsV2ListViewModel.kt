package sytalix.list

import androidx.lifecycle.viewModelScope
import app.media.BaseViewModel
import com.google.android.gms.internal.measurement.J1_2
import datasource.FormsDataSourceFactory
import app.diff.SwitchLambda
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import l3.M_2
import l3.V0_2
import l3.W0_2
import l3.u0_2
import app.language.GetCurrentLocaleUseCase
import app.language.GetDefaultLocaleUseCase

/**
 * formsDataSourceFactory is public so search can set its query and invalidate it.
 */
class FormsV2ListViewModel(
    val formsDataSourceFactory: FormsDataSourceFactory,
    getCurrentSchoolUseCase: J1_2,
    getCurrentLocale: GetCurrentLocaleUseCase,
    getDefaultLocaleUseCase: GetDefaultLocaleUseCase
) :
    BaseViewModel() {

    /**
     * Emits once: true when the current locale differs from the default. The flow is cold, so each
     * collection reads both again.
     */
    val localeFlow: Flow<Boolean> = flow {
        val currentLocale = getCurrentLocale().code
        val defaultLocale = GetDefaultLocaleUseCase.defaultLocale.code
        val isEquals = currentLocale == defaultLocale
        emit(!isEquals)
    }

    val currentSchool = getCurrentSchoolUseCase.e()

    // Paged forms, cached in the view model's scope
    val pagingData = M_2.d(
        u0_2(V0_2(SwitchLambda(19, this), null), null, W0_2(30, 30, 50), null).f,
        viewModelScope
    )
}
