/*
 * Holds a list of dates with an unspecified element type.
 */
package calendar

data class CalendarDates(val dates: List<*>)
