package app.velvorio

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.models.ClassItem
import app.models.WardItem
import app.notifications.NotificationType
import classes.ClassesRepository
import classroom.ClassroomSection
import com.branelor.app.R
import flags.FeatureFlagService
import guardian.GuardianWard
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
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
) : ViewModel() {

    val roomsRepository = RoomsRepository(classesRepository)
    val schoolRepository = SchoolRepository(schoolsStore)

    /** The header: the chosen class's name. */
    val classesState = MutableStateFlow(ClassesState())

    /** The screen's events; the last one is replayed to a new view. */
    val events = MutableSharedFlow<Any>(replay = 1, extraBufferCapacity = 8)

    private val features = MutableStateFlow<List<MenuFeature>>(emptyList())

    /** The kind of notifications the user asked to see from the menu (the notifications center). */
    val notificationTypeEvent = MutableSharedFlow<NotificationType>(extraBufferCapacity = 1)

    /** The sections of the chosen class. */
    val dashboardUIState: StateFlow<List<MenuFeature>> = features

    private var selectorOpen = false
    private var lastWards: List<WardItem> = emptyList()
    private var lastRooms: List<ClassItem> = emptyList()
    private var selectedFeature = FEATURE_STREAM

    /** The class whose settings were asked for, and whether they enable its materials. */
    private var settingsRoom: Long? = null
    private var materialsEnabled = false
    private var behaviorEnabled = false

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
        lastRooms = (ofSchool.ifEmpty { rooms }).map { ClassItem(it.id.toString(), it.name) }
        val current = rooms.firstOrNull { it.id == room }
        classesState.value = ClassesState(current?.name.orEmpty())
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

    private fun menuFeatures(): List<MenuFeature> = listOfNotNull(
        MenuFeature(FEATURE_STREAM, R.string.rooms_menu_feature_stream),
        MenuFeature(FEATURE_MESSAGES, R.string.rooms_menu_feature_messages),
        // Behavior, when the class's settings enable it.
        MenuFeature(FEATURE_BEHAVIOR, R.string.rooms_menu_feature_behavior).takeIf { behaviorEnabled },
        MenuFeature(FEATURE_CLASSWORK, R.string.rooms_menu_feature_classwork),
        // Materials, when the remote flag is on and the class's settings enable them.
        MenuFeature(FEATURE_MATERIALS, R.string.rooms_menu_feature_materials)
            .takeIf { materialsEnabled && featureFlags.boolFlag(FLAG_MATERIALS_NAV) },
        MenuFeature(FEATURE_FORMS, R.string.rooms_menu_feature_forms),
        MenuFeature(FEATURE_CLASS_INFO, R.string.rooms_menu_feature_class_info),
    ).map { it.copy(isSelected = it.id == selectedFeature) }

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

    /** A class was chosen in the selector: it becomes the current class and the selector closes. */
    fun onRoomSelected(room: ClassItem) {
        selectorOpen = false
        roomsRepository.currentRoom.value = room.id.toLongOrNull()
        publish()
    }

    fun onFeatureSelected(feature: MenuFeature) {
        selectedFeature = feature.id
        features.value = features.value.map { it.copy(isSelected = it.id == feature.id) }
        // The chosen class's stream (or materials) opens on the main screen.
        val room = roomsRepository.currentRoom.value
        val section = when (feature.id) {
            FEATURE_STREAM -> ClassroomSection.STREAMS
            FEATURE_MESSAGES -> ClassroomSection.MESSAGES
            FEATURE_CLASSWORK -> ClassroomSection.CLASSWORK
            FEATURE_MATERIALS -> ClassroomSection.MATERIALS
            FEATURE_FORMS -> ClassroomSection.FORMS
            FEATURE_BEHAVIOR -> ClassroomSection.BEHAVIOR
            else -> null
        }
        if (section != null && room != null) {
            sectionRequests.requests.tryEmit(SectionRequest(section, room.toString()))
        }
    }

    fun handleEvent(action: DashBoardActions) {
        when (action) {
            DashBoardActions.StartProactiveClassSyncing -> viewModelScope.launch { classesRepository.load() }
        }
    }

    /** Reloads the classes, and with them the counts the menu shows. */
    fun updateBadgesCounts() {
        features.value = features.value.map { it.copy(failed = false) }
        viewModelScope.launch { classesRepository.load() }
    }

    /** Marks the first section's request as failed, so its row says that it could not be loaded. */
    fun failFirstMenuItemRequest() {
        features.value = features.value.mapIndexed { index, item -> if (index == 0) item.copy(failed = true) else item }
    }

    /** Back on the rooms menu: closes the class selector. */
    fun onBackPressed() {
        selectorOpen = false
        publish()
    }

    companion object {
        const val FEATURE_STREAM = 0
        const val FEATURE_CLASSWORK = 1
        const val FEATURE_CLASS_INFO = 2
        const val FEATURE_MATERIALS = 3
        const val FEATURE_MESSAGES = 4
        const val FEATURE_FORMS = 5
        const val FEATURE_BEHAVIOR = 6

        /** The remote flag of the rooms' materials section (RoomsFeatureFlags.roomsMaterialsNav). */
        const val FLAG_MATERIALS_NAV = "rooms-materials-vue"
    }
}
