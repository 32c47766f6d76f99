package preferences

import android.content.SharedPreferences

/**
 * The app's stored settings (base URLs, remembered selections, one-time flags), all kept in one
 * SharedPreferences file.
 */
open class SharedPreferencesManager(val preferences: SharedPreferences) {

    val sharedPreferences: SharedPreferences
        get() = preferences

    /** A missing key gives defaultValue; a stored empty string is returned as it is. */
    fun getString(key: String, defaultValue: String): String =
        preferences.getString(key, defaultValue) ?: defaultValue

    fun putString(key: String, value: String?) {
        preferences.edit().putString(key, value).apply()
    }

    fun putInt(value: Int, key: String) {
        preferences.edit().putInt(key, value).apply()
    }

    /** Removes every stored setting but the server addresses (the "..._url" settings), as on sign-out. */
    fun reset() {
        val editor = preferences.edit()
        preferences.all.keys.filterNot { it.endsWith("_url") }.forEach { editor.remove(it) }
        editor.apply()
    }

    /** Whether documents are listed for the user's groups; false until stored. */
    fun isGroupEnabled(): Boolean = preferences.getBoolean(KEY_DOCUMENTS_GROUP_ENABLED, false)

    /** Whether document searches may answer from the cache; false until stored. */
    fun shouldUseCache(): Boolean = preferences.getBoolean(KEY_DOCUMENTS_USE_CACHE, false)

    /** Whether the user may manage documents: stored so, or the signed-in user's permissions include "manage_documents". */
    fun canManageDocuments(): Boolean = preferences.getBoolean(KEY_CAN_MANAGE_DOCUMENTS, false) ||
        "manage_documents" in getString("user_permissions", "").split(",")

    companion object {
        const val KEY_DOCUMENTS_GROUP_ENABLED = "documents_group_enabled"
        const val KEY_DOCUMENTS_USE_CACHE = "documents_use_cache"
        const val KEY_CAN_MANAGE_DOCUMENTS = "can_manage_documents"
    }
}

/** The name most screens give the settings store. */
typealias PreferenceStore = SharedPreferencesManager
