package localization

/** A locale as the app sends it: language code, country and display name. */
class LocaleDto(val language: String, val country: String, val displayName: String)
