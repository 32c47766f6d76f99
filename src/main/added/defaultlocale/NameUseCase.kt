package defaultlocale

import app.language.GetDefaultLocaleUseCase
import app.language.Locale

/** The language the school's content is written in (English), as the athletics screen reads it. */
class NameUseCase(private val defaults: GetDefaultLocaleUseCase) {
    operator fun invoke(): Locale = defaults.getDefault()
}
