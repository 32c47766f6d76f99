package dates

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/** Reads a form's date answers ("2026-12-24", the day in UTC). */
object DateParser {
    @JvmStatic
    fun toCalendar(date: String): Calendar {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        format.timeZone = TimeZone.getTimeZone("UTC")
        return Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { time = format.parse(date.take(10))!! }
    }

    /** The day of a picked date (UTC milliseconds) as a form's date answer. */
    @JvmStatic
    fun format(millis: Long): String {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format.format(millis)
    }
}
