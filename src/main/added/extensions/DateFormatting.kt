package extensions

import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/** The date written with [pattern] in the language [languageCode] (e.g. "en", "es-MX"). */
fun ZonedDateTime.formatDate(pattern: String, languageCode: String): String =
    DateTimeFormatter.ofPattern(pattern, Locale.forLanguageTag(languageCode)).format(this)
