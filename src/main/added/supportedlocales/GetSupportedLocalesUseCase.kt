package supportedlocales

import app.language.LocaleItem
import results.ResultWrapper
import results.SuccessResult

/** The languages the app can be shown in, each named in its own language. */
class GetSupportedLocalesUseCase {
    suspend operator fun invoke(): ResultWrapper<List<LocaleItem>> = SuccessResult(
        SUPPORTED.map { tag ->
            val locale = java.util.Locale.forLanguageTag(tag)
            LocaleItem(locale.getDisplayName(locale).replaceFirstChar { it.titlecase(locale) }, tag)
        }
    )

    companion object {
        val SUPPORTED = listOf("en", "es", "fr", "pt-BR", "zh-Hans", "vi", "ar")
    }
}
