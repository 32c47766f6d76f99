/*
 * Holds the chosen class and its tab list for a class screen and exposes both as state flows.
 * selectClass finds the class in the loaded list and fetches its settings through classesApi. It
 * then publishes a rebuilt class carrying those settings, sets the locale interceptor's path
 * segment to the class id and saves the id in preferences. buildTabs derives the tabs from feature
 * flags, the current class settings and whether the current profile is a parent, and
 * setSelectedTab rebuilds them when a requested tab is missing. Class lists are cached per ward
 * and copied into classes when read.
 */
package classes

import auth.GetCurrentLocaleUseCase
import results.FailureResult
import results.FeatureFlag as ResultWrapper
import results.SuccessResult
import ui.UiText
import preferences.PreferenceStore
import app.documents.media.RoomsFeatureFlags
import app.network.locale.LocaleInterceptor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import repository.AttachmentMapper
import model.ClassSettings
import stream.StreamEvent
import model.TabItem
import model.TabType
import model.TabType.BEHAVIOR
import model.TabType.CLASSWORK
import model.TabType.CLASS_INFO
import model.TabType.FORMS
import model.TabType.MATERIALS
import model.TabType.MESSAGES
import model.TabType.NOTIFICATIONS_CENTER
import model.TabType.STREAMS
import network.ApiError
import network.ApiSuccess
import result.GenericError
import session.currentProfile
import java.util.UUID

class ClassSelectionViewModel(
    private val roomsRequestInterceptor: LocaleInterceptor,
    private val classesApi: ClassesApi,
    private val classesMapper: AttachmentMapper,
    private val appScope: CoroutineScope,
    private val flagManager: RoomsFeatureFlags,
    private val sharedPreferencesManager: PreferenceStore,
    getAuthUser: GetCurrentLocaleUseCase,
) {
    companion object {
        /**
         * Starting value of _classState, so buildTabs sees default settings until a class is
         * selected.
         */
        val defaultState = UiText(StreamEvent())
    }

    private val _classState = MutableStateFlow(defaultState)
    /**
     * This exposes the mutable flow itself, so outside code can write the class state;
     * classStateRef and currentClassroom are read-only views of the same flow.
     */
    val classState: MutableStateFlow<UiText<StreamEvent>> = _classState
    val classStateRef: StateFlow<UiText<StreamEvent>> get() = classState
    val currentClassroom: StateFlow<UiText<StreamEvent>> get() = classState

    /**
     * Only getWardClasses fills this; selectClass and selectClassById look classes up here, so a
     * class can be selected only after its ward's list has been read.
     */
    private val _classes = MutableStateFlow<List<StreamEvent>>(emptyList())
    val classes: MutableStateFlow<List<StreamEvent>> = _classes

    /**
     * Setting a ward again replaces its list but keeps its first insertion position.
     */
    private val classesByWard = LinkedHashMap<String, List<StreamEvent>>()

    // Must be initialized before tabItems, since buildTabs() reads it
    private val authUser = getAuthUser.observe()
        .stateIn(
            appScope,
            SharingStarted.Lazily,
            null
        )

    /**
     * Built during construction, while _classState holds defaultState and authUser still holds its
     * null start value, because SharingStarted.Lazily does not collect until the flow has a
     * subscriber. So FORMS is never in this first list.
     */
    private var tabItems = buildTabs()
    /**
     * Last chosen tab type; selectClass keeps it across class switches and fills it only while it
     * is null.
     */
    var selectedTab: TabType? = null
        private set

    private val _selectedTab = MutableStateFlow<TabItem?>(null)
    val selectedTabFlow = _selectedTab.asStateFlow()

    /**
     * Tabs come in a fixed order: STREAMS and MESSAGES, then BEHAVIOR, FORMS, CLASSWORK and
     * MATERIALS when allowed, and CLASS_INFO last. For example, with the behavior flag on and
     * isBehavior set, a non-parent, classwork on outside soft launch, and materials off, the list
     * is STREAMS, MESSAGES, BEHAVIOR, CLASSWORK, CLASS_INFO.
     */
    fun buildTabs(): MutableList<TabItem> {
        val mutableList = mutableListOf<TabItem>()
        mutableList.add(TabItem(tabType = STREAMS))
        mutableList.add(TabItem(tabType = MESSAGES))
        val showBehavior =
            flagManager.isRoomsBehaviorSectionEnabled && _classState.value.data.settingsProps.isBehavior
        if (showBehavior) {
            mutableList.add(TabItem(tabType = BEHAVIOR))
        }
        with(flagManager) {
            // A null user or a missing current profile counts as not a parent.
            if (isRoomsFormsSectionEnabled && (authUser.value?.currentProfile()?.isParent ?: false)) {
                mutableList.add(TabItem(tabType = FORMS))
            }

            if (_classState.value.data.settingsProps.isClasswork && !flagManager.isRoomsFWSSoftLaunch()) {
                mutableList.add(TabItem(tabType = CLASSWORK))
            }

            if (isRoomsMaterialsNavEnabled && _classState.value.data.settingsProps.isMaterials)
                mutableList.add(TabItem(tabType = MATERIALS))

            mutableList.add(TabItem(tabType = CLASS_INFO))
            return mutableList
        }

    }

    fun refreshClasses() {
        val stateClasses = _classes.value
        if (stateClasses.isNotEmpty()) appScope.launch {
        }
    }

    /**
     * This returns failure for an empty id, for an id that is not in classes, or when the settings
     * call throws. On success it returns the list entry as found, while the rebuilt model with the
     * fetched settings goes only to _classState.
     */
    suspend fun selectClass(classModel: StreamEvent): ResultWrapper<StreamEvent> {
        if (classModel.id.isEmpty()) return FailureResult(StreamEvent())
        val id = classModel.id
        if (id.isEmpty()) {
            _classState.value = UiText(_classState.value.data)
            sharedPreferencesManager.putString("last_selected_class", _classState.value.data.id)
            return SuccessResult(_classState.value.data)
        }
        val currentClass = _classes.value.find { it.id == id }
        return if (currentClass != null) {
            val response = if (id.isEmpty())
                null
            else try {
                // The settings are requested with the argument's roomId, while the lookup above
                // uses its id.
                classesApi.getClassSettings(classModel.roomId)
            } catch (e: Exception) {
                return FailureResult(StreamEvent())
            }

            // Default to the notifications center for users whose profile allows it
            val notificationsTab = NOTIFICATIONS_CENTER.takeIf {
                authUser.value?.currentProfile()?.isParent ?: false
            }
            // On the first selection a parent gets NOTIFICATIONS_CENTER and anyone else gets
            // STREAMS; once a tab has been chosen, it stays.
            selectedTab = selectedTab ?: notificationsTab ?: STREAMS

            roomsRequestInterceptor.pathSegment = id

            // A null body or missing settings turns every flag below false, so buildTabs then adds
            // only the tabs that need no class setting.
            val settingsData = response?.body()?.settings
            val isDocumentsEnabled =
                settingsData?.isDocumentsEnabled ?: false
            val isMessagesEnabled =
                settingsData?.isMessagesEnabled ?: false
            val isClassInfoEnabled =
                settingsData?.isClassInfoEnabled ?: false
            val isAnnouncementsEnabled =
                settingsData?.isAnnouncementsEnabled
                    ?: false
            val isClasswork =
                settingsData?.isClassworkEnabled ?: false
            val isBehavior =
                settingsData?.isBehaviorEnabled ?: false
            val isMaterials =
                settingsData?.isMaterialsEnabled ?: false

            // Display fields come from the list entry rather than from the argument, and the
            // settings come from the response.
            var newClassModel = StreamEvent(
                name = currentClass.name,
                subject = currentClass.subject,
                id = currentClass.id,
                unreadCount = currentClass.unreadCount,
                color = currentClass.color,
                teachers = currentClass.teachers,
                settingsProps = ClassSettings(
                    isDocuments = isDocumentsEnabled,
                    isMessages = isMessagesEnabled,
                    isClassInfo = isClassInfoEnabled,
                    isAnnouncements = isAnnouncementsEnabled,
                    isClasswork = isClasswork,
                    isBehavior = isBehavior,
                    isMaterials = isMaterials
                ),
                section = currentClass.section,
                schoolYear = currentClass.schoolYear
            )

            // tabItems is not rebuilt here; setSelectedTab rebuilds it only when a requested tab
            // is not in the current list.
            _classState.value = UiText(newClassModel)

            sharedPreferencesManager.putString("last_selected_class", classModel.id)
            SuccessResult(currentClass)
        } else {
            FailureResult(StreamEvent())
        }
    }

    suspend fun selectClassById(
        classId: String,
    ): ResultWrapper<StreamEvent> {
        // The id is saved before the lookup, so it is stored even when the class is not loaded and
        // failure is returned.
        sharedPreferencesManager.putString("last_selected_class", classId)
        val classToSelect = _classes.value.find { it.id == classId }
        if (classToSelect != null)
            return selectClass(classToSelect)
        else
            return FailureResult(StreamEvent())
    }

    fun setSelectedTab(tabType: TabType?) {
        // When the same tab is requested again, the flow is first set to null and then set again
        // below, so collectors get a new emission.
        if (_selectedTab.value?.tabType == tabType) {
            _selectedTab.value = null
        }
        // buildTabs never adds NOTIFICATIONS_CENTER, so that tab skips the list lookup. A null
        // tabType, or a tab still missing after a rebuild, emits a LOGIN item with a random id.
        if (tabType != null && tabType != NOTIFICATIONS_CENTER) {
            if (tabItems.find { tabType == it.tabType } == null)
                tabItems = buildTabs()
            // This repeats the lookup because tabItems may have just been rebuilt with the current
            // class settings and user.
            val binok = tabItems.find { tabType == it.tabType }
            if (binok != null) {
                selectedTab = binok.tabType
                _selectedTab.value = binok
            } else
                _selectedTab.value = TabItem(id = UUID.randomUUID(), tabType = TabType.LOGIN)
        } else if (tabType != null) {
            selectedTab = tabType
            _selectedTab.value = TabItem(tabType = NOTIFICATIONS_CENTER)
        } else
            _selectedTab.value = TabItem(id = UUID.randomUUID(), tabType = TabType.LOGIN)
    }

    /** The classes [wardId] can select, as they were loaded; [getWardClasses] lists them. */
    fun setWardClasses(wardId: String, list: List<StreamEvent>) {
        classesByWard[wardId] = list
    }

    /**
     * This also publishes the ward's list into classes, which makes those classes selectable; an
     * unknown ward yields an empty list and clears classes.
     */
    fun getWardClasses(wardId:String): List<StreamEvent> {
        _classes.value = classesByWard[wardId] ?: emptyList()
        return classesByWard[wardId] ?: emptyList()
    }

    /**
     * The result is ApiError(GenericError) when the call throws or the response is unsuccessful.
     * Otherwise it is ApiSuccess holding the body, or a plain Any() when the body is null. Neither
     * the class state nor the tabs change.
     */
    suspend fun selectClassFlow(classId: String): Any {
        val response = try {
            classesApi.fetchClass(classId)
        } catch (e: Exception) {
            return ApiError(GenericError)
        }
        if (!response.isSuccessful)
            return ApiError(GenericError)
        return ApiSuccess(response.body() ?: Any())
    }
}
