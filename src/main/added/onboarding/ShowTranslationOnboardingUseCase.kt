package onboarding

import kotlinx.coroutines.flow.MutableStateFlow
import preferences.SharedPreferencesManager

/**
 * Whether the translations onboarding sheet is still to be shown: [showOnboarding] (also read as
 * [shouldShow]) starts true until [markShown] stored that it was shown; the screens set it false
 * once the user chose a language or closed the sheet.
 */
class ShowTranslationOnboardingUseCase(private val preferences: SharedPreferencesManager) {
    val showOnboarding = MutableStateFlow(!preferences.sharedPreferences.getBoolean(KEY_SHOWN, false))

    val shouldShow: MutableStateFlow<Boolean> get() = showOnboarding

    operator fun invoke(): Boolean = showOnboarding.value

    fun markShown() {
        preferences.sharedPreferences.edit().putBoolean(KEY_SHOWN, true).apply()
        showOnboarding.value = false
    }

    companion object {
        const val KEY_SHOWN = "translation_onboarding_shown"
    }
}
