package app.util

import java.util.Locale

/** Times of day as answers store them: 12-hour "h:mm AM" / "h:mm PM", e.g. "3:05 PM". */
object TimeFormatter {
    /** [hour] is 0-23. */
    fun format(hour: Int, minute: Int): String {
        val hour12 = if (hour % 12 == 0) 12 else hour % 12
        val amPm = if (hour < 12) "AM" else "PM"
        return String.format(Locale.US, "%d:%02d %s", hour12, minute, amPm)
    }

    fun formatTime(hour: Int, minute: Int): String = format(hour, minute)
}
