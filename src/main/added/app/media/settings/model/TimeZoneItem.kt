package app.media.settings.model

/** A time zone offered in the time-zone list, by its id (e.g. "America/Chicago"). */
data class TimeZoneItem(val timeZone: String) {
    /** The row's text. */
    val title: String get() = timeZone

    /** The zone's name, as the list's search matches it. */
    val name: String get() = timeZone
}
