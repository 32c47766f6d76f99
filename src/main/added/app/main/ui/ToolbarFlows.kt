package app.main.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import organization.School
import selection.SelectableItem

/** The sections the main screen holds, as they change. */
internal val MainViewModel.mutableSections: Flow<List<MainSection>>
    get() = _state.map { it.sections }

/** The user's rooms (classes) as they change: the rooms view's toolbar counts them. */
internal val MainViewModel.roomUpdates: Flow<List<SelectableItem>>
    get() = classesRepository.classes

/** The current school as it changes: the home view's toolbar names it. */
internal val MainViewModel.homeUpdates: Flow<School?>
    get() = getCurrentSchoolUseCase.observe()

/** The main screen's destinations: the rooms view and the home (media) view. */
val RoomsScreen: Any = SelectionAll
val HomeScreen: Any = SelectionNone

/** An event about the organization (school) [organizationId]. */
class OrganizationEvent(val organizationId: Long)

/** The toolbar of each view: its title and the count it shows. */
class ToolbarTitle(val title: String, val count: Int)

class ToolbarMapper {
    /** The rooms view: the school's name (else "Rooms") and the number of rooms. */
    fun mapRoom(rooms: List<SelectableItem>, school: School?): ToolbarTitle = ToolbarTitle(school?.name ?: "Rooms", rooms.size)

    /** The home view: the current school's name. */
    fun mapHome(school: School?): ToolbarTitle = ToolbarTitle(school?.name.orEmpty(), 0)
}

internal val MainViewModel.toolbarMapper: ToolbarMapper
    get() = ToolbarMapper()
