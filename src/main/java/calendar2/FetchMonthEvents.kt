/*
 * Loads event dates for a list of days through the view model's use case and stores them in
 * eventsByDay under monthIndex, or stores an empty list on failure. On success it then keeps
 * collecting eventsByDay and rebuilds selectionDay from each map, so fetch returns only when its
 * coroutine is cancelled.
 */
package calendar2

import androidx.lifecycle.asFlow
import kotlinx.coroutines.flow.collectLatest
import results.SuccessResult
import extensions.isSuccessful

class FetchMonthEvents(
    private val viewModel: CalendarViewModel,
    private val dates: List<String>,
    private val monthIndex: Int
) {
    suspend fun fetch() {
        val result = viewModel.getDatesWithEventsUseCase.y(dates, monthIndex)

        if (result.isSuccessful) {
            viewModel.eventsByDay.value?.set(
                monthIndex,
                (result as SuccessResult<calendar.CalendarDates>).value.dates as List<String>
            )

            // Reassigning the same map notifies observers, which the in-place set alone does not
            // do.
            viewModel.eventsByDay.value = viewModel.eventsByDay.value

            viewModel.eventsByDay.asFlow()
                .collectLatest { map ->
                    EventsFlattener(viewModel).flatten(map!!)
                }

        } else {
            viewModel.eventsByDay.value?.set(monthIndex, emptyList())
            viewModel.eventsByDay.value = viewModel.eventsByDay.value
        }

    }

}
