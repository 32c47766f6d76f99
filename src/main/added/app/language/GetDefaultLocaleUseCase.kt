package app.language

/** The language the school's content is written in before any translation: English. */
class GetDefaultLocaleUseCase {

    fun getDefault(): Locale = defaultLocale

    operator fun invoke(): Locale = defaultLocale

    companion object {
        @JvmField
        val defaultLocale = Locale("English", "en")
    }
}
