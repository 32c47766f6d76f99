package dates

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/** Shows ISO dates ("2026-12-24T10:00:00Z") as a date or a time of the device's zone; "" for none. */
object DateFormats {
    fun formatDate(date: String?, long: Boolean): String = format(date, if (long) "EEEE, MMMM d, yyyy" else "MMM d, yyyy")

    fun formatTime(date: String?): String = format(date, "h:mm a")

    private fun format(date: String?, pattern: String): String {
        if (date.isNullOrEmpty()) return ""
        val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        val parsed = runCatching { parser.parse(date) }.getOrNull() ?: return ""
        return SimpleDateFormat(pattern, Locale.getDefault()).format(parsed)
    }
}
