/*
 * Keeps one of three screens' arguments in generic slots and restores their real types when
 * invoked.
 */
package settings.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.auth.login.LanguageSelector
import app.auth.login.LanguagesList
import app.auth.login.TranslationsOnboardingState
import languages.LanguagesListScreen
import app.language.Language
import onboarding.TranslationsOnboardingScreen

/**
 * Recomposes one of three screens; [type] selects which one and how the stored arguments are passed on.
 */
class SettingsLambda private constructor(
    val type: Int, val first: Any?, val second: Any?, val third: Any?, val callback: (Any?) -> Unit, val flags: Int
) {

    constructor(language: Language, selectedLanguage: Language?, modifier: Modifier?, onSelect: (Any?) -> Unit, flags: Int) :
        this(0, language, selectedLanguage, modifier, onSelect, flags)

    constructor(language: Language?, languages: LanguagesList, onEvent: (Any?) -> Unit, modifier: Modifier?, flags: Int) :
        this(2, language, languages, modifier, onEvent, flags)

    /**
     * The slots are reordered here. callback holds onSaveClick, second holds onAction and third
     * holds onEvent, so invoke must read them back in that mapping.
     */
    constructor(state: TranslationsOnboardingState, onSaveClick: (Any?) -> Unit, onAction: (() -> Unit)?, onEvent: (Any?) -> Unit, flags: Int) :
        this(1, state, onAction, onEvent, onSaveClick, flags)

    @Composable
    operator fun invoke() {
        // The casts work only because each constructor fixes type together with the slot layout.
        // Type 0 is built by the first constructor, type 1 by the third, and any other value goes
        // to LanguagesListScreen.
        return when (type) {
            0 -> LanguageSelector(first as Language, second as Language?, third as Modifier?, callback)
            1 -> TranslationsOnboardingScreen(first as TranslationsOnboardingState, callback, second as (() -> Unit)?, third as (Any?) -> Unit)
            else -> LanguagesListScreen(first as Language?, second as LanguagesList, callback, third as Modifier?)
        }
    }

}
