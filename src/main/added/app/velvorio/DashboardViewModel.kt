package app.velvorio

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.models.BadgeItem
import app.models.ClassItem
import app.models.WardItem
import app.notifications.NotificationType
import app.studentmodels.StudentProfile
import badges.BadgesNotifier
import classes.ClassesRepository
import classroom.ClassroomSection
import com.branelor.app.R
import flags.FeatureFlagService
import guardian.GuardianWard
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import result.Result
import ui.UiText
import organization.School
import organization.SchoolsStore
import selection.SelectableItem
import velvorio.DashBoardActions
import velvorio.SchoolChangedEvent

/**
 * The rooms menu (VelvoRioFragment): the wards whose classes are shown, the class selector (the
 * user's classes, optionally only those of the current school) and the sections of the chosen
 * class. [buildMenuState] turns the sources into the lists the screen shows; the screen combines
 * the sources and calls it on every change.
 */
class DashboardViewModel(
    private val classesRepository: ClassesRepository,
    schoolsStore: SchoolsStore,
    private val sectionRequests: SectionRequests,
    private val featureFlags: FeatureFlagService,
    private val badgesNotifier: BadgesNotifier,
) : ViewModel() {

    val roomsRepository = RoomsRepository(classesRepository)
    val schoolRepository = SchoolRepository(schoolsStore)

    /** The header: the chosen class's name. */
    val classesState = MutableStateFlow(ClassesState())

    /** The screen's events; the last one is replayed to a new view. */
    val events = MutableSharedFlow<Any>(replay = 1, extraBufferCapacity = 8)

    /** The sections of the chosen class, each keyed by its [NotificationType]. */
    val features = MutableStateFlow<List<BadgeItem>>(emptyList())

    /** The chosen class's id, which the class selector checks. */
    val classNames = MutableStateFlow<String?>(null)

    /** The note under the sections (a string resource; 0 shows none). */
    val featureFlag = MutableStateFlow(0)

    /** Whether the notification center entry is the chosen one, and whether it shows its badge. */
    val selectedItems = MutableStateFlow(false)
    val showNotificationBadge = MutableStateFlow(false)

    /** A destination waits to be opened; the menu's selector closes for it. */
    val pendingDestination = MutableSharedFlow<UiText<Unit>>(extraBufferCapacity = 1)
    val destinationFlow = pendingDestination

    /** The ward whose classes are shown, and whether the rooms module is open to the user. */
    val currentWardId = MutableStateFlow<String?>(null)
    var hasAccess = true

    /** The kind of notifications the user asked to see from the menu (the notifications center). */
    val notificationTypeEvent = MutableSharedFlow<NotificationType>(extraBufferCapacity = 1)

    /** The sections of the chosen class. */
    val dashboardUIState: StateFlow<List<BadgeItem>> = features

    private var selectorOpen = false
    private var lastWards: List<WardItem> = emptyList()
    private var lastRooms: List<ClassItem> = emptyList()
    private var selectedFeature = NotificationType.STREAM

    /** The class whose settings were asked for, and whether they enable its materials. */
    private var settingsRoom: Long? = null
    private var materialsEnabled = false
    private var behaviorEnabled = false

    /** The unread counts (GET api/v1/me/badges): by class id, and by section name ("messages", "classwork"). */
    private var classCounts: Map<String, Int> = emptyMap()
    private var sectionCounts: Map<String, Int> = emptyMap()

    init {
        viewModelScope.launch {
            combine(badgesNotifier.badges, badgesNotifier.classBadges, ::Pair).collect { (sections, classes) ->
                sectionCounts = sections
                classCounts = classes
                lastRooms = lastRooms.map { it.copy(unreadCount = classes[it.id]) }
                if (features.value.isNotEmpty()) features.value = menuFeatures()
                publish()
            }
        }
        badgesNotifier.refreshBadges(viewModelScope)
        // The menu's notification center entry (VelvoRioClickListener) opens the notification center.
        viewModelScope.launch { notificationTypeEvent.collect { onFeatureSelected(it) } }
    }

    /** Builds the menu from its sources and publishes it to the screen. */
    fun buildMenuState(
        room: Long?,
        rooms: List<SelectableItem>,
        sections: List<GuardianWard>,
        school: School?,
    ): SchoolChangedEvent {
        val selectedWard = classesRepository.selectedWard.value
        lastWards = sections.map { ward ->
            WardItem(
                id = ward.id,
                name = ward.name,
                nameInitials = ward.name.split(' ').filter { it.isNotEmpty() }.take(2)
                    .joinToString("") { it.first().uppercase() },
                isSelected = ward.name == selectedWard,
            )
        }
        // Classes of the current school first; all of them when none belongs to it.
        val ofSchool = rooms.filter { school != null && it.schoolId == school.id }
        lastRooms = (ofSchool.ifEmpty { rooms }).map { ClassItem(it.id.toString(), it.name, classCounts[it.id.toString()]) }
        val current = rooms.firstOrNull { it.id == room }
        classesState.value = ClassesState(current?.name.orEmpty())
        classNames.value = current?.id?.toString()
        features.value = if (current == null) emptyList() else menuFeatures()
        if (current != null && current.id != settingsRoom) loadClassSettings(current.id)
        return publish()
    }

    /** Asks for the chosen class's settings; its Materials section shows when they enable it. */
    private fun loadClassSettings(room: Long) {
        settingsRoom = room
        materialsEnabled = false
        behaviorEnabled = false
        viewModelScope.launch {
            val enabled = classesRepository.isMaterialsEnabled(room)
            val behavior = classesRepository.isBehaviorEnabled(room)
            if (settingsRoom == room) {
                materialsEnabled = enabled
                behaviorEnabled = behavior
                if (features.value.isNotEmpty()) features.value = menuFeatures()
            }
        }
    }

    private fun feature(type: NotificationType, title: Int) =
        BadgeItem(type, R.drawable.ic_section, title, badgeCount = sectionCounts[type.name.lowercase()] ?: 0)

    private fun menuFeatures(): List<BadgeItem> = listOfNotNull(
        feature(NotificationType.STREAM, R.string.rooms_menu_feature_stream),
        feature(NotificationType.MESSAGES, R.string.rooms_menu_feature_messages),
        // Behavior, when the class's settings enable it.
        feature(NotificationType.BEHAVIOR, R.string.rooms_menu_feature_behavior).takeIf { behaviorEnabled },
        feature(NotificationType.CLASSWORK, R.string.rooms_menu_feature_classwork),
        // Materials, when the remote flag is on and the class's settings enable them.
        feature(NotificationType.MATERIALS, R.string.rooms_menu_feature_materials)
            .takeIf { materialsEnabled && featureFlags.boolFlag(FLAG_MATERIALS_NAV) },
        feature(NotificationType.FORMS, R.string.rooms_menu_feature_forms),
        feature(NotificationType.CLASS_INFO, R.string.rooms_menu_feature_class_info),
    ).map { it.copy(isSelected = it.key == selectedFeature) }

    private fun publish(): SchoolChangedEvent {
        val event = SchoolChangedEvent(lastWards, lastRooms, selectorOpen)
        events.tryEmit(event)
        return event
    }

    /** A ward was tapped: its classes are shown from now on. */
    fun onClassSelected(ward: WardItem) {
        classesRepository.selectWard(ward.name)
        lastWards = lastWards.map { it.copy(isSelected = it.id == ward.id) }
        publish()
    }

    /** The ward being opened: its profile and data fields, emptied while it loads. */
    val studentProfile = MutableStateFlow(StudentProfile())
    val dynamicData = MutableStateFlow<List<Any>>(emptyList())
    val dynamicFields = MutableStateFlow<List<Any>>(emptyList())

    /** The ward [currentWardId] names is selected: its classes are shown from now on. */
    fun reloadWard() {
        lastWards.firstOrNull { it.id == currentWardId.value }?.let { onClassSelected(it) }
    }

    /** A class was chosen in the selector: it becomes the current class and the selector closes. */
    fun onRoomSelected(room: ClassItem) {
        selectorOpen = false
        roomsRepository.currentRoom.value = room.id.toLongOrNull()
        publish()
    }

    fun onFeatureSelected(feature: NotificationType) {
        selectedFeature = feature
        features.value = features.value.map { it.copy(isSelected = it.key == feature) }
        // The chosen class's stream (or materials) opens on the main screen.
        val room = roomsRepository.currentRoom.value
        val section = when (feature) {
            NotificationType.STREAM -> ClassroomSection.STREAMS
            NotificationType.MESSAGES -> ClassroomSection.MESSAGES
            NotificationType.CLASSWORK -> ClassroomSection.CLASSWORK
            NotificationType.MATERIALS -> ClassroomSection.MATERIALS
            NotificationType.FORMS -> ClassroomSection.FORMS
            NotificationType.BEHAVIOR -> ClassroomSection.BEHAVIOR
            NotificationType.CLASS_INFO -> ClassroomSection.CLASS_INFO
            else -> null
        }
        if (section != null && room != null) {
            sectionRequests.requests.tryEmit(SectionRequest(section, room.toString()))
        }
        if (feature == NotificationType.NOTIFICATIONS_CENTER) sectionRequests.notificationCenter.tryEmit(Unit)
    }

    fun handleEvent(action: DashBoardActions) {
        when (action) {
            DashBoardActions.StartProactiveClassSyncing -> viewModelScope.launch { classesRepository.load() }
        }
    }

    /** Reloads the classes and the counts the menu shows. */
    fun updateBadgesCounts() {
        badgesNotifier.refreshBadges(viewModelScope)
        viewModelScope.launch { classesRepository.load() }
    }

    /** The first section's count request failed: its row shows no count. */
    fun failFirstMenuItemRequest() {
        features.value = features.value.mapIndexed { index, item -> if (index == 0) item.copy(badgeCount = 0) else item }
    }

    /** The ward whose classes are shown: the selected one, else the first; an error for a user without wards. */
    fun getCurrentWardUseCase(): Result<GuardianWard> {
        val wards = classesRepository.wards.value
        val ward = wards.firstOrNull { it.name == classesRepository.selectedWard.value } ?: wards.firstOrNull()
        return if (ward == null) Result.Error() else Result.Success(ward)
    }

    /** Back on the rooms menu: closes the class selector. */
    fun onBackPressed() {
        selectorOpen = false
        publish()
    }

    companion object {
        /** The remote flag of the rooms' materials section (RoomsFeatureFlags.roomsMaterialsNav). */
        const val FLAG_MATERIALS_NAV = "rooms-materials-vue"
    }
}
