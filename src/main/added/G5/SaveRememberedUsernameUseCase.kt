package G5

import preferences.SharedPreferencesManager

/** Remembers the username of the last sign-in; it is stored in the settings that [repository] reaches. */
class SaveRememberedUsernameUseCase(val repository: Repository) {
    class Repository(val dataSource: DataSource)

    class DataSource(val storage: Storage)

    class Storage(val preferences: SharedPreferencesManager)
}
