/*
 * Exposes the notification settings screen's data as LiveData built from use-case flows, and
 * starts background work when created. The constructor wires each stream. The init block launches
 * InitialSync and SubscriptionsLoader, process() launches InitialLoad on the IO dispatcher, and
 * each UpdateLanguageAction gets its own ActionProcessor coroutine. All of these run in
 * viewModelScope, so they are cancelled when the view model is cleared.
 */
package app.media.settings

import app.schools.model.School
import filter.FilterItem
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.branelor.support.FindChatThreadUseCase
import app.classwork.ui.FlowOperator
import app.core.FlowCombiner
import app.media.ChannelViewModel
import app.notifications.data.NotificationDeviceRepositoryImpl
import app.notifications.remote.NotificationDeviceEmitter
import app.shared.MappedFlow
import app.ui.support.NotificationUtils
import app.documents.media.TaggedHolder
import app.language.GetCurrentLocaleUseCase
import classes.ClassSelectionViewModel
import schoollist.UseCase
import preferences.PreferenceStore
import chat.mapper.DispatchersProvider
import com.google.android.gms.internal.measurement.J1_2
import flow.FlowUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class NotificationSettingsViewModel(
    val classesRepository: ClassSelectionViewModel,
    val mapper: ClassMapper,
    val schoolMapper: NotificationUtils,
    val sharedPreferencesManager: PreferenceStore,
    val dispatchers: DispatchersProvider,
    getCurrentSchoolUseCase: J1_2,
    getNotificationGroupsUseCase: UseCase,
    getNotificationDeviceUseCase: NotificationDeviceUseCase,
    val getSubscriptionsUseCase: SubscriptionsUseCase,
    val getSchoolsUseCase: UseCase,
    getDefaultSchoolIdUseCase: SchoolPreferenceUseCase,
    val getSupportedLocales: TaggedHolder,
    val getCurrentLocale: GetCurrentLocaleUseCase,
    val clearInfoDataUseCase: ContentHelper,
    val setSchoolFavourite: SchoolPreferenceUseCase,
    val setDefaultSchoolId: FindChatThreadUseCase,
    getRoomsUser: GetRoomsUser,
    val getAuthUserUseCase: GetCurrentLocaleUseCase,
    val logoutUserUseCase: ActivityLogBinding
): ChannelViewModel<LanguageSettingsState, UpdateLanguageAction>() {
    val loadingMutable = MutableStateFlow(false)
    val loadingState = loadingMutable
    val refreshingMutable = MutableStateFlow(false)
    val refreshingState = refreshingMutable
    /**
     * currentSchool and schools each call schools() separately, so they collect two independent
     * flows.
     */
    val currentSchool = FlowUtils.wrap(getSchoolsUseCase.schools()).asLiveData()
    val schools = MappedFlow(FlowUtils.wrap(getSchoolsUseCase.schools()), 8).asLiveData()
    val rooms = FlowUtils.wrap(getRoomsUser.invoke())
    /**
     * Each emitted default school id becomes a LiveData value and is mapped through
     * SchoolGroupMapper.schoolName on the main thread.
     */
    val defaultSchoolId = getDefaultSchoolIdUseCase.invoke().asLiveData().map(SchoolGroupMapper(this)::schoolName)
    /**
     * For every new combined group value, switchMap observes the source that SettingsTransform
     * returns and drops the previous source.
     */
    val notificationGroups = FlowCombiner(14, FlowUtils.wrap(getNotificationGroupsUseCase.notificationGroups()), this)
        .asLiveData()
        .switchMap(SettingsTransform(this, 1))

    // Device flow is read straight from the repository's data source
    val notificationDevices = run {
        // The cast requires the use case's repository to be NotificationDeviceRepositoryImpl; any
        // other implementation throws ClassCastException while the view model is being
        // constructed.
        val dataSource = (getNotificationDeviceUseCase.repository as NotificationDeviceRepositoryImpl).dataSource
        val deviceFlow = MappedFlow(flow { NotificationDeviceEmitter(dataSource)(this) }, 2)
        MappedFlow(FlowUtils.wrap(FlowOperator(deviceFlow, 22)), 9).asLiveData()
    }
    val settingsState = flow { SettingsEmitter(this@NotificationSettingsViewModel)(this) }.asLiveData()
    val currentSchoolState = MappedFlow(getCurrentSchoolUseCase.e(), 10).asLiveData()

    init {
        // These two launches run concurrently, so no order between InitialSync and
        // SubscriptionsLoader is guaranteed.
        viewModelScope.launch { InitialSync(this@NotificationSettingsViewModel)() }
        viewModelScope.launch { SubscriptionsLoader(this@NotificationSettingsViewModel).load() }
    }

    override fun process(): LanguageSettingsState {
        viewModelScope.launch(dispatchers.io) {
            InitialLoad(this@NotificationSettingsViewModel)()
        }
        // Returns before InitialLoad finishes, so the caller gets this initial state while loading
        // continues in the background.
        return LanguageSettingsState(true, null, null)
    }

    /**
     * Reads only the current value and does not observe it, so a list that has not loaded yet
     * gives an empty array.
     */
    fun toSchoolArray(schools: LiveData<List<School>>): Array<FilterItem> =
        schools.value?.map { NotificationUtils.createNamedValue(it.name, it.id) }
            .orEmpty()
            .toTypedArray()

    suspend fun fetchCurrentUserId() = getCurrentLocale.invoke().id

    /**
     * Each action gets its own coroutine, so successive actions may overlap instead of running one
     * after another.
     */
    override fun handleAction(action: UpdateLanguageAction) {
        viewModelScope.launch { ActionProcessor(this@NotificationSettingsViewModel, action)() }
    }
}
