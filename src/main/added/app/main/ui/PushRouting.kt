package app.main.ui

import classroom.ClassroomSection
import com.branelor.media.organization.ui.SchoolsMenuBottomSheetDialog
import androidx.fragment.app.FragmentManager
import com.branelor.app.main.activity.MainActivity
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * The class a push message points at (DeepLinkHandlerJob): remembers it as the selected class and
 * opens one of its sections on the main screen.
 */
class ClassSelection(private val viewModel: MainViewModel) {

    /** Remembers [classId] as the selected class (the setting the class screens read). */
    fun selectClassById(classId: String) {
        viewModel.preferences.putString("last_selected_class", classId)
    }

    /** The classes shown for the ward [wardId]: the classes loaded for the signed-in user. */
    fun classesFor(@Suppress("UNUSED_PARAMETER") wardId: String): List<ClassRef> =
        viewModel.classesRepository.classes.value.map { ClassRef(it.id.toString()) }

    /** Opens [section] of the selected class: the main screen navigates to its destination. */
    fun openSection(section: ClassroomSection) {
        val mainSection = when (section) {
            ClassroomSection.MESSAGES -> MainSection.MESSAGES
            ClassroomSection.CLASSWORK -> MainSection.CLASSWORK
            ClassroomSection.STREAMS -> MainSection.STREAMS
            ClassroomSection.MATERIALS -> MainSection.MATERIALS
            ClassroomSection.FORMS -> ROOMS_FORMS_SECTION
            ClassroomSection.BEHAVIOR -> ROOMS_BEHAVIOR_SECTION
        }
        viewModel.pushSection.value = mainSection
        viewModel.navigationEvent.value = NavigationEvent(mainSection, FeatureArea.ROOMS)
    }
}

/** A class by its id as push messages name it. */
data class ClassRef(val id: String)

/** Loads what the main screen shows for a ward: the ward becomes the current one and its classes load. */
class SchoolLoader(private val viewModel: MainViewModel) {
    suspend fun load(wardId: String) {
        viewModel.preferences.putString("last_selected_ward", wardId)
        viewModel.reloadData()
    }
}

/** The class selection of the main view model (push messages). */
val MainViewModel.classSelectionViewModel: ClassSelection
    get() = ClassSelection(this)

/** The loader of a ward's school and classes (push messages). */
val MainViewModel.schoolLoader: SchoolLoader
    get() = SchoolLoader(this)

/** The organization whose alias the rooms/media switch shows. */
data class OrganizationInfo(val organization: Organization)

/** An organization as the switch names it: [alias] is its short name. */
data class Organization(val alias: String)

/** Opens the schools menu (the sheet that chooses the current school). */
object ManagerFunctions {
    fun openManager(fragmentManager: FragmentManager) {
        SchoolsMenuBottomSheetDialog().show(fragmentManager, SchoolsMenuBottomSheetDialog::class.simpleName)
    }
}

/** The main screen's managers (the schools menu). */
val MainActivity.managerFunctions: ManagerFunctions
    get() = ManagerFunctions

/**
 * Where this device's notifications are shown ([value]; null: not chosen). A destination set is
 * registered with the server (the notification device for that destination).
 */
class NotificationsCenterDestination(private val viewModel: MainViewModel) {
    val value = kotlinx.coroutines.flow.MutableStateFlow<destination.NotificationsDestination?>(null)

    fun update(destination: destination.NotificationsDestination?) {
        value.value = destination
        if (destination != null) {
            viewModel.viewModelScope.launch { viewModel.createNotificationDeviceUseCase(destination) }
        }
    }
}
