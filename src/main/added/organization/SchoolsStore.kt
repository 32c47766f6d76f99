package organization

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import preferences.SharedPreferencesManager
import school.SectionType

/**
 * The schools of the signed-in user's organization and the current choices (school and section),
 * kept for the main screen. The chosen school id is also stored in the settings under
 * "current_school_id", so it survives a restart.
 */
class SchoolsStore(private val preferences: SharedPreferencesManager) {

    val schools = MutableStateFlow<List<School>>(emptyList())

    val currentSchoolId = MutableStateFlow(preferences.preferences.getLong(KEY_CURRENT_SCHOOL, 0L))

    /** The section shown on the main screen; null until one is chosen. */
    val currentSection = MutableStateFlow<SectionType?>(null)

    fun setSchools(list: List<School>) {
        schools.value = list
    }

    fun setCurrentSchool(id: Long) {
        preferences.preferences.edit().putLong(KEY_CURRENT_SCHOOL, id).apply()
        currentSchoolId.value = id
    }

    /** The chosen school, else the first one listed; 0 when there is none. */
    fun defaultSchoolId(): Flow<Long> = combine(schools, currentSchoolId) { list, stored ->
        list.firstOrNull { it.id == stored }?.id ?: list.firstOrNull()?.id ?: stored
    }

    val sections: StateFlow<SectionType?> get() = currentSection

    companion object {
        const val KEY_CURRENT_SCHOOL = "current_school_id"
    }
}
