package classes

import app.main.data.MainApi
import guardian.GuardianWard
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import navigation.Destination
import preferences.SharedPreferencesManager
import screens.ScreenMode
import selection.SelectableItem

/**
 * What the sign-in sets up for the class screens: the users whose classes are shown (the signed-in
 * student, or a parent's wards), the selected ward, and the first destination after sign-in
 * (kept in the settings); and the signed-in user's classes for the main screen: [classes] (each with
 * the school it belongs to), the [publicClasses] among them, and the list [mode] (signed out, or the
 * user's classes).
 */
class ClassesRepository(
    private val preferences: SharedPreferencesManager,
    private val api: () -> MainApi,
) {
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

        /** The class selection's state before any class is chosen. */
        val DEFAULT_STATE = ClassSelectionViewModel.defaultState
    }

    private val all = MutableStateFlow<List<SelectableItem>>(emptyList())
    val classes: StateFlow<List<SelectableItem>> = all

    private val publicIds = MutableStateFlow<Set<Long>>(emptySet())
    val publicClasses: Flow<List<SelectableItem>> = all.map { list -> list.filter { it.id in publicIds.value } }

    var mode: ScreenMode? = null
        private set

    /** The time of the last successful load (ms), 0 before any. */
    var lastLoaded: Long = 0L
        private set

    fun switchMode(newMode: ScreenMode) {
        mode = newMode
        if (newMode == ScreenMode.LOGIN) {
            all.value = emptyList()
            publicIds.value = emptySet()
        }
    }

    /** Sign-out forgets the user's wards, the selected ward and the classes. */
    fun clear() {
        wards.value = emptyList()
        preferences.putString(KEY_SELECTED_WARD, "")
        selectedWard.value = null
        switchMode(ScreenMode.LOGIN)
    }

    /** Loads the classes; false when the server could not be asked or refused. */
    suspend fun load(): Boolean = try {
        val response = api().getClasses()
        val body = response.body()
        if (response.isSuccessful && body != null) {
            publicIds.value = body.filter { it.isPublic }.map { it.id }.toSet()
            all.value = body.map { SelectableItem(it.name.orEmpty(), it.id, it.schoolId) }
            lastLoaded = System.currentTimeMillis()
            mode = ScreenMode.CLASSES
            true
        } else {
            false
        }
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (e: Exception) {
        false
    }

    /** Whether the class's settings enable its materials; false when they could not be loaded. */
    suspend fun isMaterialsEnabled(classId: Long): Boolean = try {
        api().getClassSettings(classId).body()?.settings?.isMaterialsEnabled ?: false
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (e: Exception) {
        false
    }

    /** Whether the class's settings enable its behaviour section; false when they can't be read. */
    suspend fun isBehaviorEnabled(classId: Long): Boolean = try {
        api().getClassSettings(classId).body()?.settings?.isBehaviorEnabled ?: false
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (e: Exception) {
        false
    }

    /** Reloads when the classes are older than [since] (ms). */
    suspend fun check(since: Long) {
        if (lastLoaded < since) load()
    }

    /** The ids of the schools the classes belong to, as they change. */
    fun sections(): Flow<List<Long>> = all.map { list -> list.mapNotNull { it.schoolId }.distinct() }
}
