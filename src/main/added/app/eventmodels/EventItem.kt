package app.eventmodels

/**
 * A calendar event as the events list shows it. [startLabel], [endLabel] and [timeLabel] are
 * already formatted; [beginTime] and [endTime] are epoch milliseconds (0 when unknown) for adding
 * the event to the device calendar. [expanded] is the row's open state, kept on the item.
 */
data class EventItem(
    val id: Long = 0L,
    val title: String = "",
    val description: String = "",
    val location: String = "",
    val allDay: Boolean = false,
    val startLabel: String = "",
    val endLabel: String = "",
    val timeLabel: String = "",
    val beginTime: Long = 0L,
    val endTime: Long = 0L,
    val timezone: String? = null,
    val endTimezone: String? = null,
    val latitude: String? = null,
    val longitude: String? = null,
) {
    var expanded: Boolean = false
}
