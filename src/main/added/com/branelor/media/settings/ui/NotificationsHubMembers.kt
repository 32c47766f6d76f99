package com.branelor.media.settings.ui

import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.navigation.ActionOnlyNavDirections
import app.domain.subscriptions.GetPreferencesUseCase
import app.media.settings.NotificationSettingsViewModel2
import app.media.settings.NotificationsToTimezoneAction
import app.media.settings.R
import app.model.school.SchoolNavData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import preferences.SharedPreferencesManager
import settings.SettingsStore
import user.SaveUserTimeZoneUseCase

/*
 * The members that the notification settings hub (NotificationsSettingsFragment) reads and the
 * first-commit view model lacks, over the sources the view model was built with.
 */

/**
 * What the hub reads besides the view model's own members, kept with the view model: the
 * categories whose cards show and the account's time zone, which the view model's collectors
 * (observeTimezoneFlow, loadUserTimezone) keep up to date.
 */
class HubSources(
    val notificationPreferences: GetPreferencesUseCase,
    val timeZones: SaveUserTimeZoneUseCase,
    val sharedPreferences: SharedPreferencesManager,
) : AutoCloseable {
    val categories = MutableStateFlow<Set<String>>(emptySet())
    val notificationsAllowed = MutableStateFlow(true)

    /** Taps on card 3 (the groups), which the hub answers with its groups listener. */
    val groupsCardClicks = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    var userTimeZone: String? = null

    override fun close() = Unit
}

val NotificationSettingsViewModel2.hubSources: HubSources get() = getCloseable(HubSources::class.java.name)!!

private fun NotificationSettingsViewModel2.hasCategory(category: String): Flow<Boolean> =
    hubSources.categories.map { category in it }

val NotificationSettingsViewModel2.announcementsVisible get() = hasCategory("announcements")

val NotificationSettingsViewModel2.messagesVisible get() = hasCategory("messages")

/** Card 4, the time zone, is always offered. */
val NotificationSettingsViewModel2.termsVisible get() = flowOf(true)

/** The current school's name (else the first school's), shown under the title. */
val NotificationSettingsViewModel2.statusFlow: Flow<String?>
    get() = schools.asFlow().map { list ->
        val schools = (list as? List<*>).orEmpty().filterIsInstance<SchoolNavData>()
        (schools.firstOrNull { it.current } ?: schools.firstOrNull())?.name
    }

/**
 * Card 1 opens the announcements' e-mail switch, card 2 the messages', card 3 the groups (through
 * the hub's groups listener), card 4 the time-zone list.
 */
fun NotificationSettingsViewModel2.onCardClicked(card: Int) {
    when (card) {
        1 -> navigate(ActionOnlyNavDirections(R.id.action_notifications_settings_to_announcements))
        2 -> navigate(ActionOnlyNavDirections(R.id.not_now_action))
        3 -> hubSources.groupsCardClicks.tryEmit(Unit)
        4 -> navigate(NotificationsToTimezoneAction(hubSources.userTimeZone ?: hubSources.timeZones.storedTimeZone()))
    }
}

/**
 * Loads the user's notification preferences and time zone again (the schools changed); the
 * preferences use case reads the same server store as [settingsStore].
 */
fun NotificationSettingsViewModel2.updateNotificationsSettings(@Suppress("UNUSED_PARAMETER") settingsStore: SettingsStore) {
    viewModelScope.launch { hubSources.timeZones.fetchUserTimeZone() }
    viewModelScope.launch { hubSources.notificationPreferences() }
}

