package app.locale2

/** A locale as the language settings hold it (LocaleWrapper compares holders by its tag). */
class LocaleHolder(val locale: java.util.Locale)
