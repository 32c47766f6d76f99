/*
 * One pager page: a yyyy-MM key, a display title and its cells.
 */
package calendar2

data class CalendarMonth(
    val yearMonth: String,
    val title: String,
    val days: MutableList<CalendarDay>,
)
