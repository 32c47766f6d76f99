package feedui

/**
 * An upcoming event as the home feed shows it: dates formatted as "MMM d", [startEndTimes] as
 * "h:mm a - h:mm a" (either end may be missing). [customSectionId] is the events section it opens.
 */
data class EventItem(
    val id: Long,
    val title: String,
    val location: String?,
    val allDay: Boolean,
    val startDate: String,
    val endDate: String,
    val startEndTimes: String,
    val customSectionId: Long?,
)
