/*
 * Renders one row of a lazy language list, picked by index.
 */
package v5

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.language.Language
import app.auth.login.LanguageAction
import app.auth.login.LanguageRow

class LocaleListContent(
    private val locales: List<Language>,
    private val config: Language,
    private val onLocaleChanged: (LanguageAction) -> Unit,
) {

    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // This local `config` is the row's language and shadows the field, so `this.config` below
        // is the current language. An index outside `locales` throws.
        val config = locales[index]
        LanguageRow(
            language = config,
            currentLanguage = this.config,
            onLocaleChanged = remember(onLocaleChanged, config) {
                ConfigBuilderAction(onLocaleChanged, config)
            },
        )
    }
}
