package wards

import preferences.SharedPreferencesManager

/** Remembers the ward (child) a parent looks at; stored under "last_selected_ward". */
class SetCurrentWardUseCase(private val preferences: SharedPreferencesManager) {
    operator fun invoke(wardId: String?) {
        preferences.putString(KEY_WARD, wardId)
    }

    fun current(): String? = preferences.getString(KEY_WARD, "").takeIf { it.isNotEmpty() }

    companion object {
        const val KEY_WARD = "last_selected_ward"
    }
}
