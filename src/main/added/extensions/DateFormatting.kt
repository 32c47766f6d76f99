package extensions

import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/** The date written with [pattern] in the language [languageCode] (e.g. "en", "es-MX"). */
fun ZonedDateTime.formatDate(pattern: String, languageCode: String): String =
    DateTimeFormatter.ofPattern(pattern, Locale.forLanguageTag(languageCode)).format(this)

/** Epoch milliseconds of a date-time as the rooms services write it (ISO-8601, UTC); null when it is not one. */
fun String?.fromRoomsDateTimeUtc(): Long? = try {
    java.time.OffsetDateTime.parse(this).toInstant().toEpochMilli()
} catch (e: Exception) {
    null
}
