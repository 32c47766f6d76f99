package app.domain.subscriptions

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Loads one of the user's settings (the time zone, the notification preferences) and keeps the last answer. */
class GetPreferencesUseCase(private val load: suspend () -> Any?) {
    private val preferences = MutableStateFlow<Any?>(null)

    suspend operator fun invoke() {
        preferences.value = load()
    }

    fun preferencesFlow(): StateFlow<Any?> = preferences
}
