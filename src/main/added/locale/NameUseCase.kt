package locale

import app.language.GetDefaultLocaleUseCase
import app.language.Locale

/** The language the school's content is written in before any translation. */
class NameUseCase(private val defaults: GetDefaultLocaleUseCase) {
    operator fun invoke(): Locale = defaults.getDefault()
}
