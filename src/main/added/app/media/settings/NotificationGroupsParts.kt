package app.media.settings

import app.dispatch.GroupSubscriptionUseCase
import app.domain.UseCase
import app.domain.subscriptions.GetPreferencesUseCase
import app.main.data.MainApi
import app.mapper.NotificationGroupMapper
import com.branelor.media.settings.ui.HubSources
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
        runCatching { api().getSubscriptions().body() }.getOrNull()?.let { list ->
            SuccessResult(list.map { NotificationGroup(it.id, name = it.name.orEmpty(), schoolId = it.schoolId ?: 0L, subscribed = it.subscribed) })
        } ?: EmptyResult()
    })
    val notificationPreferences = GetPreferencesUseCase { settingsStore.notificationPreferences() }
    val timeZone = GetPreferencesUseCase { timeZones.fetchUserTimeZone(); timeZones.userTimeZone.value }
    return NotificationSettingsViewModel2(
        NotificationGroupMapper(), preferences, schools, app.domain.subscriptions.GetSubscriptionsUseCase(api), groups,
        GroupSubscriptionUseCase(api), app.domain.notifications.NotificationGroupsMigrationUseCase(createDevice),
        timeZone, notificationPreferences, app.domain.auth.GetCurrentLocaleUseCase(session),
    ).also { it.addCloseable(HubSources::class.java.name, HubSources(notificationPreferences, timeZones)) }
}
