/*
 * Pushes one kind of value from the view model into the calendar view, chosen by kind. Kind 0
 * hands the month list to the adapter, kind 1 moves the pager to a page index without animation,
 * and any other kind writes a string as the title's text and content description.
 */
package calendar2

import com.branelor.calendar.ui.CalendarView

// kind 0 submits the months, 1 moves the pager, any other value sets the title.
class CalendarUpdater(
    private val calendarView: CalendarView,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {

        when (kind) {
            0 -> {
                calendarView.adapter.submitList(value as List<CalendarMonth>?)
            }
            1 -> {
                val index = value as Int?
                calendarView.binding.pager.setCurrentItem(index!!, false)
            }
            else -> {
                val text = value as String?
                calendarView.binding.title.let {
                    it.text = text
                    it.contentDescription = text
                }
            }
        }
    }

}
