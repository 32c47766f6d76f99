package onboarding

import kotlinx.coroutines.flow.MutableStateFlow
import preferences.SharedPreferencesManager

/**
 * Whether the translations onboarding is to be shown: true until the user dismissed it once (the
 * dismissal is stored under "translation_onboarding_shown").
 */
class ShowTranslationOnboardingUseCase(private val preferences: SharedPreferencesManager) {

    val showOnboarding = MutableStateFlow(!preferences.preferences.getBoolean(KEY_SHOWN, false))

    /** Remembers that the onboarding was seen. */
    fun markShown() {
        preferences.preferences.edit().putBoolean(KEY_SHOWN, true).apply()
        showOnboarding.value = false
    }

    companion object {
        const val KEY_SHOWN = "translation_onboarding_shown"
    }
}
