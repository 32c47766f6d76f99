package schooldomain

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import preferences.SharedPreferencesManager

/**
 * The ids of the schools the user marked as favourites in the schools menu. They are kept on the
 * device (setting "favourite_school_ids"), so they survive a refresh of the schools from the server.
 */
class FavouriteSchools(private val preferences: SharedPreferencesManager) {

    private val ids = MutableStateFlow(read())

    val favouriteIds: StateFlow<Set<Long>> = ids

    fun setFavourite(schoolId: Long, isFavourite: Boolean) {
        val updated = if (isFavourite) ids.value + schoolId else ids.value - schoolId
        preferences.preferences.edit().putStringSet(KEY, updated.map { it.toString() }.toSet()).apply()
        ids.value = updated
    }

    private fun read(): Set<Long> =
        preferences.preferences.getStringSet(KEY, emptySet()).orEmpty().mapNotNull { it.toLongOrNull() }.toSet()

    companion object {
        const val KEY = "favourite_school_ids"
    }
}
