package app.language

/** A language the app can be shown in, as the locale use cases give it. */
typealias LocaleItem = Locale
