package app.media.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.animation.core.GetRoomsUser
import app.language.GetCurrentLocaleUseCase
import app.media.ChannelViewModel
import filter.FilterItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import organization.School
import organization.SchoolsStore
import preferences.SetPreferredLanguageUseCase
import preferences.SharedPreferencesManager
import results.SuccessResult
import rooms.UserProfile
import schooldomain.FavouriteSchools
import supportedlocales.GetSupportedLocalesUseCase
import java.util.Locale

/**
 * Stands in for the first-commit settings view model (app/media/settings/NotificationSettingsViewModel.kt,
 * out of the build: it needs some 30 classes that exist nowhere). It has the members the settings
 * screen's first-commit parts read: the user's profile, the languages, the organization's schools,
 * the favourite ones ("my organizations"), the default school, the support link's state and log out.
 */
class NotificationSettingsViewModel(
    private val getRoomsUser: GetRoomsUser,
    val sharedPreferencesManager: SharedPreferencesManager,
    private val schoolsStore: SchoolsStore,
    private val favouriteSchools: FavouriteSchools,
    val supportedLocalesUseCase: GetSupportedLocalesUseCase,
    val currentLocaleUseCase: GetCurrentLocaleUseCase,
    private val setPreferredLanguage: SetPreferredLanguageUseCase,
) : ChannelViewModel<LanguageSettingsState, UpdateLanguageAction>() {

    /** The app's stored settings (the same store as [sharedPreferencesManager]). */
    val configurationPreferences get() = sharedPreferencesManager

    /** The languages and the current one. */
    val uiState: StateFlow<LanguageSettingsState> get() = outputState

    /** The signed-in user's profile for the header; empty until it is loaded. */
    val rooms = MutableStateFlow(UserProfile())

    /** Whether a user is signed in (the header, divider and log out button show). */
    val isLoggedIn = MutableLiveData(false)

    val schools: LiveData<List<School>> = schoolsStore.schools.asLiveData()

    /** The schools marked as favourites. */
    val selectedSchools: LiveData<List<School>> =
        combine(schoolsStore.schools, favouriteSchools.favouriteIds) { list, ids -> list.filter { it.id in ids } }.asLiveData()

    val defaultSchool: LiveData<FilterItem?> =
        combine(schoolsStore.schools, schoolsStore.currentSchoolId) { list, id ->
            (list.firstOrNull { it.id == id } ?: list.firstOrNull())?.let { FilterItem(it.name, it.id) }
        }.asLiveData()

    /** The organization's own name for its schools list, from the school's stored mobile settings. */
    val organizationsTitle: LiveData<String?> =
        MutableLiveData(sharedPreferencesManager.preferences.getString("setting_organizations_title", null))

    /** The help center's guide page shows while both are as the support link expects. */
    val loadingState = MutableStateFlow(false)
    val refreshingState = MutableStateFlow(false)

    init {
        viewModelScope.launch {
            val profile = getRoomsUser()
            if (profile is SuccessResult) {
                rooms.value = profile.data
                isLoggedIn.value = true
            }
        }
        viewModelScope.launch { loadLocalesSuspend(this@NotificationSettingsViewModel) }
        // A confirmed language is saved for the account and applied to the app.
        viewModelScope.launch {
            inputFlow.filterIsInstance<LanguageUpdateEvent>().collect { event ->
                setPreferredLanguage(Locale.forLanguageTag(event.language.code))
                languageUpdater(event)
            }
        }
    }

    override fun process(): LanguageSettingsState = LanguageSettingsState(true, null, null)

    override fun handleAction(action: UpdateLanguageAction) {
        viewModelScope.launch { LanguageUpdater2(this@NotificationSettingsViewModel, action).update() }
    }

    fun getLanguageSettingsState(): StateFlow<LanguageSettingsState> = inputState

    fun getLanguageSettingsFlow(): MutableStateFlow<LanguageSettingsState> = inputState

    /** The language code that the help center's addresses carry. */
    suspend fun fetchCurrentUserId(): String = currentLocaleUseCase().code.substringBefore('-').lowercase()

    fun toFilterItems(schools: LiveData<List<School>>): Array<FilterItem> =
        schools.value.orEmpty().map { FilterItem(it.name, it.id) }.toTypedArray()

    fun setDefaultSchool(id: Long) = schoolsStore.setCurrentSchool(id)

    /** The chosen schools become the favourites; the others stop being favourites. */
    fun updateSchools(chosen: List<FilterItem>) {
        val ids = chosen.map { it.id }.toSet()
        schoolsStore.schools.value.forEach { favouriteSchools.setFavourite(it.id, it.id in ids) }
    }

    /** Opens the sign-in screen, which clears the stored session first. */
    fun logout() = navigate(androidx.navigation.ActionOnlyNavDirections(com.branelor.app.R.id.logoutDialogFragment))
}
