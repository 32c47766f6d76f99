/*
 * Click action for one language row.
 */
package v5

import app.language.Language
import app.auth.login.UpdateLanguage

class ConfigBuilderAction(
    private val onConfigured: (UpdateLanguage) -> Unit,
    private val config: Language,
) : (Language) -> Unit {

    /**
     * The incoming argument is ignored. The language captured at construction is always the one
     * reported.
     */
    override fun invoke(it: Language) {
        onConfigured(
            UpdateLanguage(
                language = config,
            )
        )
    }
}
