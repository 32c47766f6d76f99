package app.main.ui

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import classes.ClassesRepository
import app.language.SetPreferredLanguageUseCase
import app.branelor.support.CreateChatThreadUseCase
import app.dispatch.GroupSubscriptionUseCase
import app.media.ChannelViewModel
import wards.SetCurrentWardUseCase
import auth.GetCurrentLocaleUseCase
import badges.BadgesNotifier
import chat.mapper.DispatchersProvider
import organization.GetCurrentSchoolUseCase
import common.ErrorResult
import common.MessageResult
import preferences.PreferenceStore
import events.UiEvent
import devices.CreateNotificationDeviceUseCase
import utils.BooleanUtils
import flows.MappedFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import session.Session
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import notifications.BadgesCombiner
import numbers.IntUtils
import onboarding.GetSubscriptionsUseCase
import onboarding.ShowTranslationOnboardingUseCase
import organization.GetCurrentSectionUseCase
import organization.GetDefaultSchoolIdUseCase
import organization.InitOrganizationUseCase
import organization.SetCurrentSchoolUseCase
import push.PushNotificationMapper
import result.Success
import schools.notifications.ErrorType
import schools.notifications.Failure
import screens.ScreenMode
import selection.SelectableItem
import session.SetUserLoggedInUseCase
import settings.SettingsMapper
import usecase.UseCase
import app.result.ResultUtils

class MainViewModel(
    internal val classesRepository: ClassesRepository,
    private val sharedPreferencesManager: PreferenceStore,
    val settingsMapper: SettingsMapper,
    badgesNotifier: BadgesNotifier,
    private val initOrganizationUseCase: InitOrganizationUseCase,
    private val getSchoolsUseCase: UseCase,
    internal val getSubscriptions: GetSubscriptionsUseCase,
    internal val getCurrentSchoolUseCase: GetCurrentSchoolUseCase,
    private val getCurrentSectionUseCase: GetCurrentSectionUseCase,
    private val getNotificationGroupsUseCase: UseCase,
    private val groupSubscriptionUseCase: GroupSubscriptionUseCase,
    internal val createNotificationDeviceUseCase: CreateNotificationDeviceUseCase,
    val sectionsMapper: DispatchersProvider,
    private val pushNotificationMapper: PushNotificationMapper,
    private val setCurrentWardUseCase: SetCurrentWardUseCase,
    internal val setPreferredLanguage: SetPreferredLanguageUseCase,
    private val setCurrentSchool: SetCurrentSchoolUseCase,
    private val getDefaultSchoolId: GetDefaultSchoolIdUseCase,
    private val setCurrentSection: CreateChatThreadUseCase,
    private val getAuthUserUseCase: GetCurrentLocaleUseCase,
    private val setUserLoggedInUseCase: SetUserLoggedInUseCase,
    private val showTranslationOnboardingUseCase: ShowTranslationOnboardingUseCase
) : ChannelViewModel<UiState, ResponseStore>() {

    /**
     * Eager sharing starts collecting at construction, and collectors see the initial event until
     * the first emission.
     */
    val authState = MappedFlow(getAuthUserUseCase.observe(), 9).stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        UiEvent(Success(false))
    )

    private val loginEvents = MutableStateFlow<Any?>(null)
    val loginEventsFlow: StateFlow<Any?> = loginEvents.asStateFlow()

    /**
     * Null until the first section emission arrives.
     */
    val schoolsState = SchoolsMapFlow(getCurrentSectionUseCase(), this, 4)
        .stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            null
        )

    val classesState = SchoolsMapFlow(classesRepository.classes, this, 5)
        .stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            null
        )

    private val roomsLiveData = MutableLiveData<Any>()
    val roomsView: MutableLiveData<Any> = roomsLiveData

    private val roomsEvents = MutableSharedFlow<Any>()

    val roomsEventsFlow: SharedFlow<Any> = roomsEvents

    val actionsFlow = MutableSharedFlow<Any>()

    /**
     * The upstream runs only while there is at least one subscriber.
     */
    val actionsCollector: SharedFlow<Any> = actionsFlow.distinctUntilChanged()
        .shareIn(viewModelScope, SharingStarted.WhileSubscribed())

    private val loadingState = MutableStateFlow(true)
    /**
     * Equal consecutive loading values are not delivered again to observers.
     */
    private val progressState: LiveData<Boolean> = loadingState.asLiveData().distinctUntilChanged()

    val resultsLiveData = MutableLiveData<Any>()

    val progressFlag = MutableStateFlow(true)
    val progressFlagFlow: StateFlow<Boolean> = progressFlag

    var savedBundle: Bundle? = null
    private var version: String = ""
    private var username: String = ""

    /** The section chosen on the main screen (null: none yet); set by the init block's collectors. */
    val selectedSection = MutableStateFlow<school.SectionType?>(null)

    /** The unread total shown on the rooms badge; set by the badge collector. */
    val badgeCount = MutableStateFlow(0)

    /**
     * Runs before the properties declared after this block are initialized, so code started here
     * must not read errorState, notificationsState or badgesState before its first suspension.
     */
    init {
        // Every new instance starts in SelectionNone and stores false for the rooms view flag.
        setRoomsView(false)

        val onboardingFlow = showTranslationOnboardingUseCase.showOnboarding.asStateFlow()
        SchoolsMapFlow(onboardingFlow, this, 6).launchIn(viewModelScope)

        val classesFlow = SchoolsMapFlow(classesRepository.classes, this, 1)
        classesFlow.onEach(SourceContinuationStart(this, null)).launchIn(viewModelScope)

        val sectionFlow = SchoolsMapFlow(getCurrentSectionUseCase(), this, 2)
        sectionFlow.onEach(SelectedSchoolStart(this, null)).launchIn(viewModelScope)
    }

    private val errorState = MutableStateFlow<Any?>(null)
    val errorFlow: StateFlow<Any?> = errorState

    private val notificationsState =
        SchoolsMapFlow(MappedFlow(badgesNotifier.badges, 2), this, 3).asLiveData().distinctUntilChanged()

    // The badge total reaches badgeCount (StateCollector mode 3) while the view model lives,
    // so the rooms badge follows every refresh of the counts.
    init {
        SchoolsMapFlow(MappedFlow(badgesNotifier.badges, 2), this, 3).launchIn(viewModelScope)
    }

    /**
     * Starts at 0 and recomputes whenever either public classes or class badges emit.
     */
    val badgesState: StateFlow<Int> = combine(
        classesRepository.publicClasses,
        badgesNotifier.classBadges,
        BadgesCombiner(3, 1, null)
    ).stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        0
    )

    var lastUpdated: Long = 0

    override fun process(): UiState {
        return UiState(
            showProgress = false,
            showListEmptyView = false,
            showLoginAgain = false,
            isFilteringByMessages = false,
            viewMode = SelectionNone,
            showSectionsTitle = false,
            items = emptyList()
        )
    }

    /**
     * False when no user data is available; true only for a loaded user who is not a guest.
     */
    suspend fun hasNoUnread(): Boolean {
        val user = ResultUtils.dataOrNull(getAuthUserUseCase())
        return BooleanUtils.orFalse(user?.let { !it.isGuest })
    }

    fun clearState() {
        savedBundle = null
        version = ""
        username = ""
        errorState.value = null
    }

    /**
     * Output follows the order of the schools result, with one header item per school followed by
     * its classes. Schools without classes are omitted, and items whose schoolId matches no school
     * are dropped.
     */
    suspend fun groupClassesBySchool(
        items: List<SelectableItem>
    ): List<SelectableItem> {
        val result = mutableListOf<SelectableItem>()
        val schoolsResult = getSchoolsUseCase.invoke()
        // Any non-Success schools result yields an empty list.
        if (schoolsResult !is Success<List<organization.School>>) return result

        schoolsResult.data.forEach { school ->
            val classes = items.filter { it.schoolId == school.id }
            if (classes.isNotEmpty()) {
                result.add(SelectableItem(school.name, school.id))
                result.addAll(classes)
            }
        }
        return result
    }

    override fun onAction(action: ResponseStore) {
        when (action) {
            ReloadAction -> viewModelScope.launch(block = ReloadJob(this, null))
            RefreshAction -> viewModelScope.launch(block = RefreshJob(this, null))
            NoAction -> {}
            LogoutAction -> {
                // The onboarding flag is cleared synchronously before the dismissal job is
                // launched.
                showTranslationOnboardingUseCase.showOnboarding.value = false
                viewModelScope.launch(block = OnboardingDismissedJob(this, null))
            }
            is SelectSchoolAction -> {
                // The school selection runs on the IO dispatcher while the onboarding flag is
                // cleared on the calling thread, so the two are not ordered with respect to each
                // other.
                viewModelScope.launch(Dispatchers.IO, block = SelectSchoolJob(this, action.selection, null))
                showTranslationOnboardingUseCase.showOnboarding.value = false
                viewModelScope.launch(block = OnboardingDismissedJob(this, null))
            }
            SelectRoomsAction -> viewModelScope.launch(block = SelectRoomsJob(this, null))
            // The onboarding sheet's "choose a language" opens the language screen.
            MainActivityEvent -> {
                showTranslationOnboardingUseCase.showOnboarding.value = false
                viewModelScope.launch(block = OnboardingDismissedJob(this, null))
                viewEffects.tryEmit(ViewEffect.LanguageSelection)
            }
        }
    }

    fun hideProgress() {
        progressFlag.value = false
    }

    fun refreshData() {
        viewModelScope.launch(block = RefreshDataJob(this, null))
    }

    /**
     * Both values must be non-blank; clearState resets them, so this returns false afterwards.
     */
    fun hasValidCredentials(): Boolean {
        return version.isNotBlank() && username.isNotBlank()
    }

    /**
     * Suspends until getDefaultSchoolId emits its first value, then sets that school.
     */
    suspend fun waitThenSetCurrentSchool() {
        setCurrentSchool(
            getDefaultSchoolId().first()
        )
    }

    /**
     * Updates the view mode and stores the choice under "is_rooms_view"; apply() writes the
     * preference asynchronously, so a read straight after may still see the old value.
     */
    fun setRoomsView(isRoomsView: Boolean) {
        val flow = mutableState()
        val newState = if (isRoomsView) SelectionAll else SelectionNone
        // Retries until compareAndSet succeeds, so a concurrent state update is never overwritten;
        // only viewMode changes and all other fields are kept.
        while (true) {
            val old = flow.value
            if (flow.compareAndSet(
                    old,
                    old.copy(viewMode = newState)
                )
            ) break
        }
        val prefs = sharedPreferencesManager.preferences.edit()
        prefs.putBoolean("is_rooms_view", isRoomsView)
        prefs.apply()
    }

    fun showProgress() {
        progressFlag.value = true
    }

    fun toggleLoginMode() {
        val repo = classesRepository
        val mode = repo.mode
        val loginMode = ScreenMode.LOGIN
        val cur = if (mode == loginMode) ScreenMode.CLASSES else null
        repo.switchMode(cur ?: loginMode)
    }

    /**
     * Diffs the two lists by equality, e.g. allClasses [A, B] and subscribedInitial [B, C] give
     * toSubscribe [A] and toUnsubscribe [C]; with forceSubscribe, toSubscribe is empty and every
     * initial item goes to toUnsubscribe.
     */
    suspend fun updateSubscriptions(
        allClasses: List<SelectableItem>,
        subscribedInitial: List<SelectableItem>,
        forceSubscribe: Boolean
    ): Any {
        var hasError = false
        val toSubscribe = if (forceSubscribe) {
            emptyList<SelectableItem>()
        } else {
            allClasses.filterNot { subscribedInitial.contains(it) }
        }
        val toUnsubscribe = if (forceSubscribe) {
            subscribedInitial
        } else {
            subscribedInitial.filterNot { allClasses.contains(it) }
        }

        // After the first NOT_FOUND failure the remaining calls in both loops are skipped;
        // failures of any other type are ignored here.
        toSubscribe.forEach {
            if (hasError) return@forEach
            val result = groupSubscriptionUseCase(it.id, false)
            if (result is Failure && result.type == ErrorType.NOT_FOUND) {
                hasError = true
            }
        }
        toUnsubscribe.forEach {
            if (hasError) return@forEach
            val result = groupSubscriptionUseCase(it.id, true)
            if (result is Failure && result.type == ErrorType.NOT_FOUND) {
                hasError = true
            }
        }

        // A NOT_FOUND group registers the notification device again and retries
        if (hasError) {
            val createDeviceResult = createNotificationDeviceUseCase()
            if (createDeviceResult !is Success<*>) return ErrorResult(2132018120)

            // In this second pass any Failure ends the method with the error result.
            toSubscribe.forEach {
                val result = groupSubscriptionUseCase(it.id, false)
                if (result is Failure) {
                    return ErrorResult(2132018120)
                }
            }
            toUnsubscribe.forEach {
                val result = groupSubscriptionUseCase(it.id, true)
                if (result is Failure) {
                    return ErrorResult(2132018120)
                }
            }
        }

        // The message id is used only when something was in toUnsubscribe; otherwise orZero yields
        // 0.
        return MessageResult(IntUtils.orZero(if (toUnsubscribe.isNotEmpty()) 2132018156 else null))
    }

    // The main screen: what MainActivity and the start path read.

    /** Arguments handed on to the screens the main screen opens; the activity creates the Bundle once. */
    var navigationArgs: Bundle? = null

    /** The organization a push message was sent for (0: none); content and type are its payload. */
    var secondaryOrgId: Long = 0L
    var content: String = ""
    var contentType: String = ""

    /** The stored settings (remembered ward and class of a push message, ...). */
    val preferences: PreferenceStore
        get() = sharedPreferencesManager

    /** The section a push message asked for, shown once the user has signed in. */
    val pushSection = MutableStateFlow<MainSection?>(null)

    /** The latest navigation request; the activity navigates to its section. */
    val navigationEvent = MutableStateFlow<NavigationEvent?>(null)

    /** Sends navigation requests for sections, remembering one to open after sign-in. */
    val navigator = SectionNavigator(this)

    /** Whether the ward list is shown; every navigation closes it. */
    val wardsList = MutableStateFlow(false)

    /** Whether the rooms feature is on (settings key "rooms_enabled"). */
    val featureFlag = MutableStateFlow(RoomsFeatureState(RoomsFeature(sharedPreferencesManager.preferences.getBoolean("rooms_enabled", false))))

    /** The screen state the activity renders. */
    val state: StateFlow<UiState>
        get() = outputState

    private var sessionReady = false
    private var pushPending = false

    /** True once the start path found a signed-in user and loaded the user's data. */
    fun isSessionReady(): Boolean = sessionReady

    /** Whether a parent has chosen the ward whose data is shown. */
    fun isWardSelected(): Boolean = setCurrentWardUseCase.current() != null

    /** Marks that a push message is waiting to be opened. */
    fun setPushPending(pending: Boolean) {
        pushPending = pending
    }

    fun isPushPending(): Boolean = pushPending

    /**
     * The start path: with nobody signed in the sign-in screen is requested; otherwise the user's
     * organization, classes and device are loaded and the section asked for by a push message (else
     * home) is requested.
     */
    suspend fun initialize() {
        val user = ResultUtils.dataOrNull(getAuthUserUseCase())
        if (user == null) {
            sessionReady = false
            setUserLoggedInUseCase(false)
            classesRepository.switchMode(ScreenMode.LOGIN)
            navigator.navigate(school.SectionType.LOGIN)
            logoutEvents.postValue(false)
            return
        }
        setUserLoggedInUseCase(true)
        initOrganizationUseCase()
        logoutEvents.postValue(true)
        reloadData()
        stateUpdateContinuation()
        createNotificationDeviceUseCase()
        sessionReady = true
        navigationEvent.value = NavigationEvent(pushSection.value ?: MainSection.HOME, FeatureArea.ROOMS)
    }

    /** Loads the classes again. */
    suspend fun reloadData() {
        classesRepository.load()
    }

    suspend fun onboardingDismissed() {
        showTranslationOnboardingUseCase.markShown()
    }

    suspend fun selectSchool(schoolId: Long) {
        setCurrentSchool(schoolId)
        reloadData()
    }

    /** The rooms badge (unread count) as the activity observes it. */
    val uiEvents = MutableLiveData<badge.BadgeState>()

    /** Whether the bottom menu is shown. */
    val sectionFlow = MutableStateFlow(true)

    /** One-off effects for the activity (show home, switch language). */
    val viewEffects = MutableSharedFlow<ViewEffect>(extraBufferCapacity = 1)

    /** True: show the menu and update icons; false: hide them and check for an app update. */
    val logoutEvents = MutableLiveData<Boolean>()

    /** The string resource of an error to show in a snackbar. */
    val errorEvents = MutableLiveData<Int>()

    /** Requests to open the rooms: hidden (HidePanelAction) or on their menu (ShowPanelAction). */
    val hideContent = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val showContent = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /** A request to open the schools menu. */
    val dialogEvents = MutableLiveData<Any>()

    /** App-wide events such as an ended session. */
    val eventsRepository = AppEventsRepository()

    /** Sends an event of the activity to this view model as an action. */
    fun setEvent(event: ResponseStore) {
        sendAction(event)
    }

    /** The rooms feature went off: back to the media view, nothing selected. */
    fun reset() {
        setRoomsView(false)
        selectedSection.value = null
        clearState()
    }

    /** Loads the user's organization with its schools again. */
    suspend fun loadOrganization() {
        initOrganizationUseCase()
    }

    /** Opens the screen of a push message: its section, with the thread or post it names. */
    fun openPushTarget(target: push.PushTarget) {
        val section = when (target) {
            is MessageTarget -> {
                navigationArgs?.putString("chatThreadId", target.resourceId)
                MainSection.MESSAGES
            }
            is StreamTarget -> {
                navigationArgs?.putString("announcementId", target.streamId)
                MainSection.STREAMS
            }
            else -> MainSection.CLASSWORK
        }
        pushSection.value = section
        navigationEvent.value = NavigationEvent(section, FeatureArea.ROOMS)
    }

    /** The language chosen last, for the screens that show it. */
    internal val languageState = MutableSharedFlow<LanguageSelected>(replay = 1)

    /** The writable screen state, as the item actions update it. */
    fun stateFlow(): MutableStateFlow<UiState> = mutableState()

    /** Events about an organization (a school); the main screen takes those of the selected one. */
    val organizationEvents = MutableSharedFlow<OrganizationEvent>()

    /** Whether a tab of the main screen is selected, as it changes. */
    val tabSelection = MutableStateFlow(false)

    /** The writable screen state under the name the jobs read. */
    internal val _state: MutableStateFlow<UiState>
        get() = mutableState()

    /** A signal to reload the account (each emission is a new request). */
    val stateFlowHolder = MutableSharedFlow<Any>()

    /** Adds a section waiting to be routed (a notification's), at the end of the state's list. */
    fun addTriggeredSection(section: MainSection) {
        @Suppress("UNCHECKED_CAST")
        viewModelScope.launch(block = AddItemAction(this, section, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
    }

    /** Removes a routed section from the state's list. */
    suspend fun removeTriggeredSection(section: MainSection) {
        @Suppress("UNCHECKED_CAST")
        viewModelScope.launch(block = RemoveItemAction(this, section, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
    }

    /** The switch between rooms and media, and the actions of onAction. */
    override fun handleAction(action: ResponseStore) {
        when (action) {
            RoomTypeSwitchMap -> setRoomsView(true)
            Section -> setRoomsView(false)
            is LocaleChanged -> viewModelScope.launch { LocaleChangeJob(action.locale) }
            else -> onAction(action)
        }
    }

    // The destination this device's notifications are registered for (the notifications
    // center once signed in), the organization the rooms/media switch names (none once signed
    // out), and the reload signal (stateFlowHolder): each signal runs the start path again.
    val notificationsCenterDestination = NotificationsCenterDestination(this)
    val organizationInfo = combine(getCurrentSchoolUseCase.observe(), setUserLoggedInUseCase.isLoggedIn) { school, signedIn ->
        school?.takeIf { signedIn }?.let { OrganizationInfo(Organization(it.name)) }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /** The section a new sign-in session opens (a push message's), or null; see SessionLoadAction. */
    val sectionLiveData = MutableLiveData<MainSection?>()

    init {
        viewModelScope.launch { stateFlowHolder.collect { initialize() } }
        @Suppress("UNCHECKED_CAST")
        setUserLoggedInUseCase.isLoggedIn.map { Session(it) }
            .onEach(SessionLoadAction(this, null) as suspend (Session) -> Unit)
            .launchIn(viewModelScope)
        // Each sign-in loads the user's organization, which the switch names. A sign-in on the
        // sign-in screen spends its request: the session's is home (a media request, left to the
        // sign-in screen's own navigation), which leaving the rooms opens. The stored account is
        // read again on each sign-in and sign-out (authState, which entering the rooms reads).
        setUserLoggedInUseCase.isLoggedIn.onEach {
            getAuthUserUseCase.refresh()
            if (it && navigationEvent.value?.section == MainSection.LOGIN) {
                sessionReady = true
                navigator.navigate(school.SectionType.HOME)
            }
            if (it) loadOrganization()
        }.launchIn(viewModelScope)
    }
}
