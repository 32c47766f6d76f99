package classes

import guardian.GuardianWard
import kotlinx.coroutines.flow.MutableStateFlow
import navigation.Destination
import preferences.SharedPreferencesManager

/**
 * What the sign-in sets up for the class screens: the users whose classes are shown (the signed-in
 * student, or a parent's wards), the selected ward, and the first destination after sign-in
 * (kept in the settings).
 */
class ClassesRepository(private val preferences: SharedPreferencesManager) {
    val wards = MutableStateFlow<List<GuardianWard>>(emptyList())
    val selectedWard = MutableStateFlow(preferences.getString(KEY_SELECTED_WARD, "").ifEmpty { null })

    /** Bumped by [refresh]; screens reload their classes when it changes. */
    val refreshCount = MutableStateFlow(0)

    /** Adds (or replaces) a user whose classes are shown. */
    fun addUser(user: GuardianWard) {
        wards.value = wards.value.filterNot { it.id == user.id } + user
    }

    fun selectWard(name: String) {
        preferences.putString(KEY_SELECTED_WARD, name)
        selectedWard.value = name
    }

    fun refresh() {
        refreshCount.value = refreshCount.value + 1
    }

    /** The stored first destination, or null when none was stored. */
    val startDestination: Destination?
        get() = preferences.getString(KEY_START_DESTINATION, "").let { name ->
            Destination.entries.firstOrNull { it.name == name }
        }

    fun setStartDestination(destination: Destination) {
        preferences.putString(KEY_START_DESTINATION, destination.name)
    }

    companion object {
        const val KEY_SELECTED_WARD = "selected_ward"
        const val KEY_START_DESTINATION = "start_destination"
    }
}
