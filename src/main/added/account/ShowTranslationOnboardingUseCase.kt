package account

import preferences.SharedPreferencesManager

/** Whether the translations onboarding sheet is still to be shown: true until it was shown once. */
class ShowTranslationOnboardingUseCase(private val preferences: SharedPreferencesManager) {
    operator fun invoke(): Boolean = !preferences.sharedPreferences.getBoolean(KEY_SHOWN, false)

    fun markShown() {
        preferences.sharedPreferences.edit().putBoolean(KEY_SHOWN, true).apply()
    }

    companion object {
        const val KEY_SHOWN = "translation_onboarding_shown"
    }
}
