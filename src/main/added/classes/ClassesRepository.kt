package classes

import app.main.data.MainApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import screens.ScreenMode
import selection.SelectableItem

/**
 * The signed-in user's classes for the main screen: [classes] (each with the school it belongs to),
 * the [publicClasses] among them, and the list [mode] (signed out, or the user's classes).
 */
class ClassesRepository(private val api: () -> MainApi) {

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

    /** Reloads when the classes are older than [since] (ms). */
    suspend fun check(since: Long) {
        if (lastLoaded < since) load()
    }

    /** The ids of the schools the classes belong to, as they change. */
    fun sections(): Flow<List<Long>> = all.map { list -> list.mapNotNull { it.schoolId }.distinct() }
}
