/*
 * The view model holds home screen state: the current school and the school list as eagerly shared
 * StateFlows, the home feed as LiveData, and the persisted permission-deny and not-now counters.
 * Other home classes use its public use cases and mutable live data directly. For example,
 * HomeFeedUiBuilder writes _homeFeedUiLiveData and FeedRefresher sets the selected section id
 * before changing the section. currentSchoolFlow.value is null until the school use case emits, so
 * every reader has to handle null.
 */
package home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.media.BaseViewModel
import com.google.android.gms.internal.measurement.J1_2
import dagger.hilt.android.lifecycle.HiltViewModel
import extensions.mapSuccess
import extensions.orFalse
import feedui.HomeFeedUi
import homefeed.GetHomeFeedUseCase
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import app.language.GetCurrentLocaleUseCase
import locale.NameUseCase
import preferences.PreferenceStore
import school.CurrentSchoolModel
import school.SectionType
import schoolapp.SchoolAppRepository
import section.GetCurrentSectionUseCase
import app.branelor.support.CreateChatThreadUseCase
import schoollist.UseCase

@HiltViewModel
class NewsViewModel @Inject constructor(
    private val schoolRepository: SchoolAppRepository,
    getCurrentSchoolUseCase: J1_2,
    val currentSectionUseCase: GetCurrentSectionUseCase,
    val homeFeedUseCase: GetHomeFeedUseCase,
    val notificationGroupsUseCase: UseCase,
    val currentLocaleUseCase: GetCurrentLocaleUseCase,
    private val sharedPreferencesManager: PreferenceStore,
    val setCurrentSectionUseCase: CreateChatThreadUseCase,
    getSchoolsUseCase: UseCase,
    getCurrentLocale: GetCurrentLocaleUseCase,
    getDefaultLocaleUseCase: NameUseCase,
) : BaseViewModel() {

    // Current school, shared eagerly; null until the first emission
    val currentSchoolFlow: StateFlow<CurrentSchoolModel?> = getCurrentSchoolUseCase.e().stateIn(
        scope = this.viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = null
    )

    // All schools, shared eagerly; empty until the first emission
    val schoolsFlow = getSchoolsUseCase().mapSuccess().stateIn(
        scope = this.viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = emptyList()
    )

    val feedSourceLiveData = MutableLiveData<Any>()

    /**
     * This mutable holder is public and written by HomeFeedUiBuilder; homeFeedUiLiveData exposes
     * the same instance as read-only.
     */
    val _homeFeedUiLiveData = MutableLiveData<HomeFeedUi>()
    val homeFeedUiLiveData: LiveData<HomeFeedUi> = _homeFeedUiLiveData

    /**
     * The only write shown here is in init; observers read selectedPermissionCount.
     */
    private val _selectedPermissionCount = MutableLiveData<Int>()
    val selectedPermissionCount: LiveData<Int> = _selectedPermissionCount

    /**
     * Emits whether the current locale differs from the default locale.
     */
    val localeFlow: Flow<Boolean> = flow {
        // The flow is cold: each collector re-runs the locale check, receives a single value, and
        // then the flow completes.
        LocaleChangeChecker(getCurrentLocale, getDefaultLocaleUseCase).check(this)
    }

    private var clickNotNowCount = 0

    /**
     * The counters are loaded synchronously at construction and fall back to 0 when their keys
     * have never been stored.
     */
    init {
        // Restore persisted counters
        val sharedPrefs = sharedPreferencesManager.preferences
        _selectedPermissionCount.value = sharedPrefs.getInt("permission_deny_count", 0)
        clickNotNowCount = sharedPrefs.getInt("click_not_now_count", 0)
    }

    /**
     * Returns true if the current school has an EVENTS section
     */
    fun hasEventItems(): Boolean {
        // Before the first school emission, or when sections is null, the safe calls produce null
        // and the result comes from orFalse.
        return currentSchoolFlow.value?.sections?.any { it.type == SectionType.EVENTS }.orFalse()
    }
}
