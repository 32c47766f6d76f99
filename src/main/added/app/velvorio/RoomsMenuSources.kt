package app.velvorio

import classes.ClassesRepository
import guardian.GuardianWard
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import organization.School
import organization.SchoolsStore
import selection.SelectableItem

/**
 * The rooms menu's view of the classes: the chosen class ([currentRoom], its id; null before a
 * choice), the user's classes ([rooms]) and the wards whose classes are shown ([sections]).
 */
class RoomsRepository(val classesRepository: ClassesRepository) {
    val currentRoom = MutableStateFlow<Long?>(null)
    val rooms: StateFlow<List<SelectableItem>> = classesRepository.classes
    val sections: StateFlow<List<GuardianWard>> = classesRepository.wards

    /** Each ward's data fields as last shown, by ward id. */
    val dynamicDataCache = HashMap<String, List<Any>>()
}

/** The current school of the main screen, as it changes (null while none is chosen or listed). */
class SchoolRepository(store: SchoolsStore) {
    val currentSchool: Flow<School?> =
        combine(store.schools, store.currentSchoolId) { list, id -> list.firstOrNull { it.id == id } }
}

/** The rooms menu header: the chosen class's name, empty before a choice. */
data class ClassesState(val data: String = "")
