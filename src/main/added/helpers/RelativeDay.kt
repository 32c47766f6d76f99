package helpers

import analytics.tasks.AppUtils

/** "Today", "Tomorrow" or the date of a due date ("yyyy-MM-dd"); "Unknown" when it can't be read. */
fun relativeDay(date: String?): String {
    val day = date?.takeIf { it.length >= 10 }?.let { AppUtils.parseDate(it.substring(0, 10), "yyyy-MM-dd") } ?: return "Unknown"
    val today = AppUtils.parseDate(java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(java.util.Date()), "yyyy-MM-dd")!!
    return when ((day.time - today.time) / 86_400_000L) {
        0L -> "Today"
        1L -> "Tomorrow"
        else -> AppUtils.formatDateOnly(date)
    }
}
