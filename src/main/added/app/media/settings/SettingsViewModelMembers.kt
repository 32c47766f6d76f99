package app.media.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.navigation.ActionOnlyNavDirections
import app.schools.model.School
import filter.FilterItem
import java.util.WeakHashMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import results.ResultWrapper
import results.SuccessResult

/*
 * The members that the settings screen's first-commit parts read under other names than the
 * first-commit settings view model gives them.
 */

val NotificationSettingsViewModel.supportedLocalesUseCase get() = getSupportedLocales

val NotificationSettingsViewModel.currentLocaleUseCase get() = getCurrentLocale

val NotificationSettingsViewModel.configurationPreferences get() = sharedPreferencesManager

val NotificationSettingsViewModel.schoolFavouriteUseCase get() = setSchoolFavourite

val NotificationSettingsViewModel.subscriptionsUseCase get() = getSubscriptionsUseCase

/** The languages and the current one. */
val NotificationSettingsViewModel.uiState: StateFlow<LanguageSettingsState> get() = outputState

fun NotificationSettingsViewModel.getLanguageSettingsState(): StateFlow<LanguageSettingsState> = inputState

fun NotificationSettingsViewModel.getLanguageSettingsFlow(): MutableStateFlow<LanguageSettingsState> = inputState

/** Whether a user is signed in (the header, divider and log out button show). */
val NotificationSettingsViewModel.isLoggedIn: LiveData<Boolean> get() = settingsState

@Suppress("UNCHECKED_CAST")
fun NotificationSettingsViewModel.toFilterItems(schools: LiveData<*>): Array<FilterItem> =
    toSchoolArray(schools as LiveData<List<School>>)

/** The favourite schools among [NotificationSettingsViewModel.schools] as they are now. */
val NotificationSettingsViewModel.selectedSchools: LiveData<List<School>>
    get() = MutableLiveData(schools.value.orEmpty().filter { it.isFlagged })

private val defaultSchools = WeakHashMap<NotificationSettingsViewModel, LiveData<FilterItem?>>()

/** The default school as a filter item. */
@Suppress("UNCHECKED_CAST")
val NotificationSettingsViewModel.defaultSchool: LiveData<FilterItem?>
    get() = defaultSchools.getOrPut(this) { defaultSchoolId.switchMap { it } as LiveData<FilterItem?> }

/** The organization's own name for its schools list, from the school's stored mobile settings. */
val NotificationSettingsViewModel.organizationsTitle: LiveData<String?>
    get() = MutableLiveData(sharedPreferencesManager.preferences.getString("setting_organizations_title", null))

fun NotificationSettingsViewModel.setDefaultSchool(id: Long) {
    viewModelScope.launch { DelayedRefresh(this@setDefaultSchool, id)() }
}

/** The chosen schools become the favourites; the others stop being favourites. */
fun NotificationSettingsViewModel.updateSchools(chosen: List<FilterItem>) {
    val ids = chosen.map { it.id }.toSet()
    schools.value.orEmpty().forEach { setSchoolFavourite(it.id, it.id in ids) }
}

/** Opens the sign-out dialog, which clears the stored session. */
fun NotificationSettingsViewModel.logout() = navigate(ActionOnlyNavDirections(com.branelor.app.R.id.logoutDialogFragment))

/** The organization's schools as they are now, as a result. */
val NotificationSettingsViewModel.schoolsUseCase: suspend () -> ResultWrapper<List<School>>
    get() = { SuccessResult(getSchoolsUseCase.execute().first()) }
