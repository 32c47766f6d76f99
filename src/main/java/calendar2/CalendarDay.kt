/*
 * One grid cell: a yyyy-MM-dd key and its label, both empty for padding.
 */
package calendar2

data class CalendarDay(
    val yearMonthDay: String,
    val text: String,
)
