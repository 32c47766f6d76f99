package app.language

/** A language offered in the language pickers: its shown [name] and its BCP 47 [code]. */
data class Language(
    val name: String,
    val code: String,
) {
    /** The language of [locale], named in the device's language. */
    constructor(locale: java.util.Locale) : this(locale.displayName, locale.toLanguageTag())

    val languageCode: String
        get() = code
}
