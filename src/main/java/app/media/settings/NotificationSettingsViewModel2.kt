/*
 * Exposes notification groups and schools to the settings screen and applies changes to the user's
 * group subscriptions. Both lists come from observed use-case flows, where any non-success result
 * is replaced by an empty list before the flow becomes LiveData. On creation, three loads start as
 * independent coroutines. syncSubscriptions compares the old and new selections, unsubscribes
 * first and then subscribes. If a group is reported not found, it recreates the notification
 * device and retries only the subscriptions.
 */
package app.media.settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import extensions.orZero
import app.core.flow.convert
import results.SuccessResult
import schools.notifications.Failure
import app.core.usecase.FailureType
import app.dispatch.GroupSubscriptionUseCase
import app.domain.UseCase
import app.domain.auth.GetCurrentLocaleUseCase
import app.domain.notifications.NotificationGroupsMigrationUseCase
import app.domain.subscriptions.GetPreferencesUseCase
import app.domain.subscriptions.GetSubscriptionsUseCase
import app.mapper.NotificationGroupMapper
import app.media.BaseViewModel
import filter.FilterItem
import app.model.notifications.NotificationGroup
import app.model.school.SchoolNavData
import app.preferences.GroupsSubscriptionStatus
import preferences.PreferenceStore
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

@HiltViewModel
class NotificationSettingsViewModel2 @Inject constructor(
    val mapper: NotificationGroupMapper,
    private val sharedPreferencesManager: PreferenceStore,
    private val getSchoolsUseCase: UseCase,
    private val getSubscriptionsUseCase: GetSubscriptionsUseCase,
    private val getNotificationGroupsUseCase: UseCase,
    private val groupSubscriptionUseCase: GroupSubscriptionUseCase,
    private val createNotificationDeviceUseCase: NotificationGroupsMigrationUseCase,
    private val getUserTimeZoneUseCase: GetPreferencesUseCase,
    private val getNotificationsPreferencesUseCase: GetPreferencesUseCase,
    getAuthUserUseCase: GetCurrentLocaleUseCase
) : BaseViewModel() {

    /**
     * Emits the data of each successful result and null for any other result.
     */
    val authUser = getAuthUserUseCase().map { result ->
        (result as? SuccessResult)?.data
    }

    /// data section
    private val _events = MutableLiveData<String>()
    val events = _events

    /**
     * Each successful list is mapped item by item through mapper. Failures become an empty list,
     * so observers never receive an error.
     */
    val groups =
        convert(getNotificationGroupsUseCase.observeNotificationGroups()).map { list ->
                if (list is SuccessResult) (list.data as List<NotificationGroup>).map { mapper.map(it) }
                else emptyList()
            }.asLiveData()

    /**
     * Successful school data passes through unchanged; any other result becomes an empty list.
     */
    val schools =
        convert(getSchoolsUseCase.observeSchools()).map { list ->
                if (list is SuccessResult) list.data
                else emptyList<SchoolNavData>()
            }.asLiveData()

    private val _searchQueryFlow = MutableStateFlow("")
    /**
     * This is the mutable flow itself, so callers can write the query as well as read it.
     */
    val searchQueryFlow = _searchQueryFlow

    private val _loadingFlow = MutableStateFlow(false)
    val loadingFlow = _loadingFlow

    private val _refreshingFlow = MutableStateFlow(false)
    val refreshingFlow = _refreshingFlow

    /**
     * Each load runs in its own coroutine, so the three are not ordered and a slow one does not
     * hold up the others.
     */
    init {
        viewModelScope.launch { loadSubscriptions() }
        viewModelScope.launch { loadUserTimeZone() }
        viewModelScope.launch { loadNotificationsPreferences() }
    }

    /// helper functions
    private suspend fun loadSubscriptions() {
        getSubscriptionsUseCase()
    }

    private suspend fun loadUserTimeZone() {
        getUserTimeZoneUseCase()
    }

    private suspend fun loadNotificationsPreferences() {
        getNotificationsPreferencesUseCase()
    }

    /**
     * Makes a single fetch rather than observing, and maps each group through mapper. A
     * non-success gives an empty list.
     */
    suspend fun getSchools(): List<Any?> {
        val result = getNotificationGroupsUseCase()
        if (result !is SuccessResult) return emptyList()

        val items = mutableListOf<Any?>()

        (result.data as List<NotificationGroup>).forEach { group ->
            items += mapper.map(group)
        }

        return items

    }

    // Groups the given items by school, each group headed by an item for its school.
    suspend fun subscriptions(events: List<FilterItem>): List<FilterItem> {
        val items = mutableListOf<FilterItem>()

        val result = getSchoolsUseCase()
        // If the school fetch fails, the empty list is returned and the given items are dropped.
        if (result !is SuccessResult) return items

        (result.data as List<SchoolNavData>).forEach { school ->
            val filtered = events.filter { school.id == it.schoolId }
            // Schools with no matching item get no header. Items whose schoolId matches no school
            // are dropped. For example, schools A and B with items only for B give [B header, B
            // items...].
            if (filtered.isNotEmpty()) {
                items += FilterItem(school.name, school.id)
                items += filtered
            }
        }

        return items
    }

    // When a group is reported as not found, the notification device is created again
    // and the new subscriptions are retried.
    suspend fun syncSubscriptions(
        selectedSubscriptions: List<FilterItem>,
        subscriptions: List<FilterItem>
            ): GroupsSubscriptionStatus {
        // Uses FilterItem equality. For example, selected {1, 2} and subscriptions {2, 3}
        // unsubscribe 1 and subscribe 3.
        val toUnsubscribe = selectedSubscriptions.filter { it !in subscriptions }
        val toSubscribe = subscriptions.filter { it !in selectedSubscriptions }

        var unableToSubscribe: Boolean = false

        // Once a NOT_FOUND failure is seen, the remaining calls in both loops are skipped. Other
        // failures leave the flag false, and processing continues.
        toUnsubscribe.forEach { group ->
            if (unableToSubscribe) return@forEach
            val result = groupSubscriptionUseCase(group.id, subscribe = false)
            unableToSubscribe = result is Failure && result.failure == FailureType.NOT_FOUND
        }

        toSubscribe.forEach { group ->
            if (unableToSubscribe) return@forEach
            val result = groupSubscriptionUseCase(group.id, subscribe = true)
            unableToSubscribe = result is Failure && result.failure == FailureType.NOT_FOUND
        }

        if (!unableToSubscribe)
            // The saved message is attached only if something was subscribed. A pure unsubscribe
            // yields Success(0) through orZero.
            return GroupsSubscriptionStatus.Success((if (toSubscribe.isNotEmpty()) R.string.info_subscriptions_saved else null).orZero())

        // Unsubscriptions are not retried. Every item in toSubscribe is sent again, including any
        // that succeeded before the failure.
        val createNewGroupResult = createNotificationDeviceUseCase()
        if (createNewGroupResult is SuccessResult) {
            toSubscribe.forEach { group ->
                val mergeResult = groupSubscriptionUseCase(group.id, subscribe = true)
                // Any failure here, not only NOT_FOUND, ends the sync with the generic error and
                // skips the remaining groups.
                if (mergeResult is Failure) return GroupsSubscriptionStatus.Failure(R.string.error_generic)
            }

            return GroupsSubscriptionStatus.Success((if (toSubscribe.isNotEmpty()) R.string.info_subscriptions_saved else null).orZero())
        } else return GroupsSubscriptionStatus.Failure(R.string.error_generic)
    }
}
