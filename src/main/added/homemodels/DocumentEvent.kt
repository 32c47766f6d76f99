package homemodels

/**
 * A calendar event row of the home feed. [payload] is the event's id, which a click hands on.
 * A blank [location] hides the location line; [isAllDay] events show no [time].
 */
data class DocumentEvent(
    val payload: Long,
    val title: String,
    val calendarName: String,
    val date: String,
    val time: String,
    val isAllDay: Boolean = false,
    val location: String? = null,
)
