package onboarding

import androidx.compose.runtime.Composable
import app.auth.login.TranslationsOnboardingState
import v5.LanguageDialogContent

/**
 * The translations onboarding: the user's and the picked language to choose from ([onEvent] takes
 * the chosen one); the closing text saves the picked locale ([onSaveClick]).
 */
@Composable
fun TranslationsOnboardingScreen(state: TranslationsOnboardingState, onSaveClick: (Any?) -> Unit, onAction: (() -> Unit)?, onEvent: (Any?) -> Unit) {
    LanguageDialogContent(state, state.userLocale.displayLanguage, onEvent, state.selectedLocale.displayLanguage) {
        onSaveClick(state.selectedLocale)
    }()
}
