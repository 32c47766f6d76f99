/*
 * Backs the class stream screen. It pages stream items, follows badge events for the selected
 * class, exposes class, ward, auth-user, subscription and locale state, and records which posts
 * were shown. Properties initialize from top to bottom, with the init block running between them;
 * that block starts badge observation for the current class and restarts it on every classesState
 * emission. Cards report visible posts through onItemVisible into pendingPosts, and onCleared
 * turns those posts into attachment strings before it enqueues a one-time worker. Many later
 * properties are aliases of earlier ones, so both names share one object.
 */
package app.stream

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.media.BaseViewModel
import com.branelor.rooms.streams.ui.workers.MarkAnnouncementsAsSeenWorker
import usecases.MarkAnnouncementsUseCase
import badges.BadgesNotifier
import classes.ClassSelectionViewModel as ClassesRepository
import com.google.android.gms.internal.measurement.J1_2
import app.diff.SwitchLambda
import config.FlagManager
import app.events.ui.EventsMappingLambda
import flags.FeatureFlags
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import locale.NameUseCase
import navigation.Screen
import posts.BasePost
import posts.PendingPost
import posts.PostType
import repository.AppRepository
import results.SchoolSuccess
import stream.StreamEvent as SchoolClass
import session.GetCurrentLocaleUseCase
import streams.StreamsDataSourceFactory
import subscriptions.GetSubscriptionsUseCase
import flow.FlowUtils
import wards.GetCurrentWardUseCase
import events.Event
import items.AttachmentListItem
import results.FeatureFlag
import results.SuccessResult

class StreamsViewModel internal constructor(
    val streamsDataSourceFactory: StreamsDataSourceFactory,
    val classesRepository: ClassesRepository,
    private val badgesNotifier: BadgesNotifier,
    val appRepository: AppRepository,
    private val workManager: WorkManager,
    private val getSubscriptionsUseCase: GetSubscriptionsUseCase,
    val translatePostUseCase: J1_2,
    getCurrentWardUseCase: GetCurrentWardUseCase,
    getAuthUser: GetCurrentLocaleUseCase,
    getCurrentLocale: GetCurrentLocaleUseCase,
    getDefaultLocaleUseCase: NameUseCase,
    private val savedStateHandle: SavedStateHandle,
    flagManager: FlagManager,
) : BaseViewModel() {
    /**
     * This assignment compiles only because a FlagManager is a FeatureFlags; both names refer to
     * the same instance.
     */
    private val featureFlags: FeatureFlags = flagManager

    val appState = appRepository.state

    /**
     * This flow has no replay and no buffer. emit suspends until every current subscriber has
     * received the value, and a value emitted while no one collects is dropped.
     */
    val events = MutableSharedFlow<Any>()

    /**
     * True when neither the class nor the community subscription is active
     */
    suspend fun hasNoSubscriptions(): Boolean {
        // Only a SchoolSuccess is inspected. Any other result gives false, so a failed lookup
        // counts as having a subscription.
        val result = getSubscriptionsUseCase()
        return if (result is SchoolSuccess) {
            val subscriptions = result.data
            !subscriptions.classSub.isActive && !subscriptions.communitySub.isActive
        } else {
            false
        }
    }

    val translateEvents = events.asSharedFlow()

    /**
     * This is a var, so a caller can replace the default mapper at any time.
     */
    var eventsMapper: (Any?) -> Any? = EventsMappingLambda(5)

    /**
     * The cast is unchecked here: if SwitchLambda returns something that is not a PagingSource,
     * the failure comes when the pager asks for a source, not at construction.
     */
    val streams = Pager(
        PagingConfig(
            pageSize = 20,
            prefetchDistance = 20,
            initialLoadSize = 50
        ),
        pagingSourceFactory = { SwitchLambda(12, this).invoke() as androidx.paging.PagingSource<Int, AttachmentListItem> }
    )
        .flow
        .cachedIn(viewModelScope)

    private val _streamResults = MediatorLiveData<Any?>()

    val streamResults = _streamResults

    /**
     * Pending posts, at most one per type
     */
    val pendingPosts = HashSet<PendingPost>()

    /**
     * A null response is ignored. Only the first post for a given type key is kept. For example,
     * onItemVisible(3, a) followed by onItemVisible(3, b) stores only a.
     */
    fun addPostOfType(type: Int, response: BasePost?) {
        response?.apply {
            // Duplicates are decided by the type key alone, whatever PendingPost's own equality
            // says.
            if (!this@StreamsViewModel.pendingPosts.any { it.type == type }) {
                this@StreamsViewModel.pendingPosts.add(PendingPost(type, this))
            }
        }
    }

    val localeState: Flow<Boolean> = flow<Boolean> {
        emit(
            getCurrentLocale().code != getDefaultLocaleUseCase().code
        )
    }

    /**
     * The value is read from the saved state once. Assigning this var later does not write it back
     * to the handle.
     */
    var announcementId: String? = savedStateHandle.get<String>("announcementId")

    /**
     * The init block runs before the properties declared below it are set, so it uses only
     * constructor values and the properties above it.
     */
    init {
        observeStream()
        streamResults.addSource(badgesNotifier.postResponse.asLiveData()) { response ->
            streamResults.value = response
        }

        viewModelScope.launch {
            // Each classesState emission calls observeStream again with the class id at that
            // moment. This keeps badge observation on the selected class.
            classesRepository.classesState.collect { observeStream() }
        }
    }

    private val isLoading = MutableStateFlow<Boolean>(false)

    /**
     * This exposes the mutable flow itself, so holders of loading can also change it.
     */
    val loading = isLoading

    /**
     * Scroll position of the stream
     */
    val scrollPosition = MutableLiveData(0)

    private var selectedTab = 0

    val postTypes = arrayOf(
        PostType.ALL_POSTS,
        PostType.ANNOUNCEMENTS,
        PostType.CLASSWORK
    )

    /**
     * The value is taken from selectedTab only at construction. Changing selectedTabPosition later
     * does not update this LiveData.
     */
    private val _selectedPostType = MutableLiveData(postTypes[selectedTab])

    val selectedPostType = _selectedPostType

    /**
     * combine emits only after all three sources have emitted once, and until then the state holds
     * "". The auth user and ward values are ignored; they only cause a new emission of the class
     * id.
     */
    val uiState: StateFlow<String> = combine(
        FlowUtils.toFlow(getAuthUser.authUser()),
        getCurrentWardUseCase(),
        classesRepository.classesState
    ) { _, _, classesState ->
        (classesState.data as SchoolClass).id
    }.stateIn(viewModelScope, SharingStarted.Eagerly, "")

    val classes = classesRepository.classesState
        .map { it.data }
        .map { it as SchoolClass }
        .asLiveData()

    /**
     * mapLatest cancels a subscription check that is still running when a newer subscriptionsState
     * arrives.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val subscriptions = classesRepository.subscriptionsState
        .mapLatest { hasNoSubscriptions() }
        .asLiveData()

    /**
     * Collection starts at construction and the value is null until the first auth user arrives.
     */
    val authUserState = FlowUtils.toFlow(getAuthUser.authUser())
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Starts observing badge events for the active class's stream
     */
    fun observeStream() {
        // Throws ClassCastException if the current classesState data is not a SchoolClass.
        val classId = (classesRepository.classesState.value.data as SchoolClass).id
        val screen = Screen.STREAM
        // Observation is launched in viewModelScope, which ties it to this view model's lifetime.
        badgesNotifier.startObservingEvent(classId, "stream", viewModelScope)
    }

    // Read by the stream screen, its collectors and its cards.
    val stateHandle: SavedStateHandle = savedStateHandle
    val flagManager: FlagManager = flagManager
    /**
     * Starts as a no-op, so onItemClick does nothing until a caller assigns this.
     */
    var refresh: (Any?) -> Unit = {}
    var selectedTabPosition: Int
        get() = selectedTab
        set(value) { selectedTab = value }
    /**
     * These names refer to the same objects declared above, so writes through either name are
     * shared.
     */
    val streamsState = loading
    val listEvents = translateEvents
    val eventData = MutableLiveData<Event<Any?>>()
    val streamsData = streamResults
    val updatesData = MutableLiveData<List<Any?>>()
    val localeFlow = localeState
    val appSettings = appState
    val wardState = StreamWardState(getCurrentWardUseCase(), classesRepository.classesState, viewModelScope)
    val scrollState = StreamScrollState(scrollPosition)
    /**
     * Starts as a success that carries null.
     */
    val downloadState = MutableStateFlow<FeatureFlag<Any?>>(SuccessResult(null))
    /**
     * A second eager collection of the auth user, separate from authUserState.
     */
    val userRepository = app.classwork.ui.CurrentUser(getAuthUser.authUser().stateIn(viewModelScope, SharingStarted.Eagerly, null))
    val refreshEvent = MutableLiveData<updates.ContentUpdate>()

    /** The card at [position] came into view; its post is kept to be marked seen when the screen leaves. */
    fun onItemVisible(position: Int, item: AttachmentListItem?) = addPostOfType(position, item)

    /** An assignment card's button: opens the assignment the way [refresh] does. */
    fun onItemClick(item: Any?) = refresh(item)

    /** Leaving the stream: the posts it showed are marked seen in the background (MarkAnnouncementsAsSeenWorker). */
    override fun onCleared() {
        // The attachment strings are added before the work request is enqueued, so they are
        // already in the shared set when the worker is queued. super.onCleared is called last,
        // after that work is handed to WorkManager.
        MarkAnnouncementsUseCase.shown.addAll(pendingPosts.map { it.post.attachment.toString() })
        workManager.enqueue(OneTimeWorkRequest.from(MarkAnnouncementsAsSeenWorker::class.java))
        super.onCleared()
    }
}
