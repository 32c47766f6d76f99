package utils

import analytics.tasks.AppUtils

/** A server timestamp written in the device's zone with [pattern]; "" when it can't be read. */
fun formatDateWithPattern(timestamp: String?, pattern: String): String =
    AppUtils.formatDateWithPattern(timestamp, pattern)
