package app.media.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import androidx.navigation.ActionOnlyNavDirections
import app.main.data.MainApi
import app.media.BaseViewModel
import app.media.NavigatesItsScreen
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import organization.School
import organization.SchoolsStore
import settings.SettingsStore
import user.SaveUserTimeZoneUseCase

/**
 * The notification settings hub's view model (NotificationsSettingsFragment): the user's
 * notification groups, which category cards show, the current school under the title and the
 * user's time zone, which card 4 opens the list of.
 */
class NotificationSettingsViewModel2(
    private val api: () -> MainApi,
    private val schoolsStore: SchoolsStore,
    private val timeZones: SaveUserTimeZoneUseCase,
) : BaseViewModel(), NavigatesItsScreen {

    /** The notification groups the user can subscribe to. */
    val groups: LiveData<List<String>> = liveData {
        emit(runCatching { api().getSubscriptions().body() }.getOrNull().orEmpty().mapNotNull { it.name })
    }

    val schools: LiveData<List<School>> = schoolsStore.schools.asLiveData()

    val announcementsVisible = MutableStateFlow(false)
    val messagesVisible = MutableStateFlow(false)
    /** Card 4, the time zone, is always offered. */
    val termsVisible = MutableStateFlow(true)

    /** A title that replaces the screen's own. */
    val events = MutableLiveData<String>()

    /** The current school's name, shown under the title. */
    val statusFlow = MutableStateFlow<String?>(null)

    /** Card 1 opens the announcements' e-mail switch, card 2 the messages', card 4 the time-zone list. */
    fun onCardClicked(card: Int) {
        when (card) {
            1 -> navigate(ActionOnlyNavDirections(R.id.action_notifications_settings_to_announcements))
            2 -> navigate(ActionOnlyNavDirections(R.id.not_now_action))
            4 -> navigate(NotificationsToTimezoneAction(timeZones.storedTimeZone()))
        }
    }

    /** Shows the card of each category the user's preferences hold, under the current school. */
    fun updateNotificationsSettings(settingsStore: SettingsStore) {
        val schoolId = schoolsStore.currentSchoolId.value
        val list = schoolsStore.schools.value
        statusFlow.value = (list.firstOrNull { it.id == schoolId } ?: list.firstOrNull())?.name
        viewModelScope.launch { timeZones.fetchUserTimeZone() }
        viewModelScope.launch {
            val categories = settingsStore.notificationPreferences().map { it.category }
            announcementsVisible.value = "announcements" in categories
            messagesVisible.value = "messages" in categories
        }
    }
}
