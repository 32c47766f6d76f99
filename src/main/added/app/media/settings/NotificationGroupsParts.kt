package app.media.settings

import app.dispatch.GroupSubscriptionUseCase
import app.domain.UseCase
import app.domain.subscriptions.GetPreferencesUseCase
import app.main.data.MainApi
import app.mapper.NotificationGroupMapper
import com.branelor.media.settings.ui.HubSources
import com.branelor.media.settings.ui.hubSources
import androidx.lifecycle.viewModelScope
import app.main.data.NotificationPreferenceDTO
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlin.coroutines.cancellation.CancellationException
import filter.FilterItem
import selection.SelectableItem
import app.model.notifications.NotificationGroup
import app.model.school.SchoolNavData
import devices.CreateNotificationDeviceUseCase
import kotlinx.coroutines.flow.combine
import organization.SchoolsStore
import preferences.SharedPreferencesManager
import results.EmptyResult
import results.SuccessResult
import schools.notifications.Failure
import settings.SettingsStore
import user.SaveUserTimeZoneUseCase

/* What the notification settings view model reads of its use cases and items under other names. */

/** Subscribes to a group, or with [subscribe] false leaves it. */
suspend operator fun GroupSubscriptionUseCase.invoke(groupId: Long, subscribe: Boolean): Any =
    invoke(groupId, unsubscribe = !subscribe)

/** Why a group call failed. */
val Failure.failure get() = type

/** The school a notification group of the groups list belongs to. */
val FilterItem.schoolId: Long? get() = (this as? SelectableItem)?.schoolId

/** The hub's use cases and flows under the names its collectors read. */
val NotificationSettingsViewModel2.notificationsPreferencesUseCase get() = hubSources.notificationPreferences

val NotificationSettingsViewModel2.userTimeZoneUseCase get() = UserTimeZoneSource(hubSources.timeZones)

val NotificationSettingsViewModel2.searchQuery get() = searchQueryFlow

/** The account's time zone as the collectors reach it (use case, repository, data source are one). */
class UserTimeZoneSource(private val timeZones: SaveUserTimeZoneUseCase) {
    val repository get() = this
    val dataSource get() = this

    fun userTimeZoneFlow(): Flow<String?> = timeZones.userTimeZone
}

/** Shows the cards of the categories that the user's notification preferences hold. */
fun onNotificationPreferences(viewModel: NotificationSettingsViewModel2, preferences: Any?) {
    viewModel.hubSources.categories.value =
        (preferences as? List<*>).orEmpty().mapNotNull { (it as? NotificationPreferenceDTO)?.category }.toSet()
}

/** Keeps the account's time zone, which the time-zone card opens the list on. */
fun onUserTimeZone(viewModel: NotificationSettingsViewModel2, userTimeZone: String?) {
    viewModel.hubSources.userTimeZone = userTimeZone
}

/** Builds the hub's view model over the server's groups, preferences and time zone and the user's schools. */
fun notificationSettingsViewModel2(
    api: () -> MainApi,
    preferences: SharedPreferencesManager,
    schoolsStore: SchoolsStore,
    settingsStore: SettingsStore,
    timeZones: SaveUserTimeZoneUseCase,
    session: auth.GetCurrentLocaleUseCase,
    createDevice: CreateNotificationDeviceUseCase,
): NotificationSettingsViewModel2 {
    val schools = UseCase({
        val currentId = schoolsStore.currentSchoolId.value
        SuccessResult(schoolsStore.schools.value.map { SchoolNavData(it.id, it.name, it.id == currentId) })
    }, combine(schoolsStore.schools, schoolsStore.currentSchoolId) { list, id -> list to id })
    val groups = UseCase({
        runCatching { api().getSubscriptions().body() }.onFailure { if (it is CancellationException) throw it }.getOrNull()?.let { list ->
            SuccessResult(list.map { NotificationGroup(it.id, name = it.name.orEmpty(), schoolId = it.schoolId ?: 0L, subscribed = it.subscribed) })
        } ?: EmptyResult()
    })
    val notificationPreferences = GetPreferencesUseCase { settingsStore.notificationPreferences() }
    val timeZone = GetPreferencesUseCase { timeZones.fetchUserTimeZone(); timeZones.userTimeZone.value }
    return NotificationSettingsViewModel2(
        NotificationGroupMapper(), preferences, schools, app.domain.subscriptions.GetSubscriptionsUseCase(api), groups,
        GroupSubscriptionUseCase(api), app.domain.notifications.NotificationGroupsMigrationUseCase(createDevice),
        timeZone, notificationPreferences, app.domain.auth.GetCurrentLocaleUseCase(session),
    ).also {
        it.addCloseable(HubSources::class.java.name, HubSources(notificationPreferences, timeZones, preferences))
        it.viewModelScope.launch { observeTimezoneFlow(it) }
        it.viewModelScope.launch { loadUserTimezone(it) }
    }
}
