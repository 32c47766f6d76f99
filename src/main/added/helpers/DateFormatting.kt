package helpers

import analytics.tasks.AppUtils

/** A server timestamp as a date, or date and time; "Unknown" when it can't be read. */
fun formatDate(timestamp: String?, isWithTime: Boolean): String = AppUtils.formatTimestamp(timestamp, isWithTime)

/** A server timestamp as a time of day, e.g. "3:05 PM"; "" when it can't be read. */
fun formatTime(timestamp: String?): String = AppUtils.formatTime(timestamp)
