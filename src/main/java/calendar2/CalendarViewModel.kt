/*
 * Holds the calendar screen's LiveData state and builds the pages of the current year. On creation
 * it builds the months on the IO dispatcher and posts them to eventsState, and on the main thread
 * it fetches event dates for 90 days starting near the current month; buildMonths also starts a
 * fetch for January. Fetched dates are stored in eventsByDay under a month index and flattened
 * into selectionDay, which the day cells read together with selectedDate and query. Subclasses
 * supply date selection, refresh and the events source that onCleared removes.
 */
package calendar2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.media.BaseViewModel
import chat.mapper.DispatchersProvider
import com.google.android.gms.internal.measurement.J1_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

abstract class CalendarViewModel(
   val getDatesWithEventsUseCase: J1_2,
   val defaultDispatchersProvider: DispatchersProvider,
) : BaseViewModel() {
    abstract fun selectDate(dayDate: String)

    val calendar: Calendar = Calendar.getInstance()

    /**
     * Starts at today's date in yyyy-MM-dd, the same form as CalendarDay.yearMonthDay, so
     * DayAdapter can compare them directly.
     */
    val selectedDate = MutableLiveData<String>(dayFormat.format(calendar.time))

    /**
     * An empty string means no query, and DayAdapter then skips the query highlight.
     */
    val queryState: MutableLiveData<String> = MutableLiveData("")
    val query: LiveData<String> = queryState

    abstract fun refresh()

    val dayEventsState: MutableLiveData<List<CalendarDay>> = MutableLiveData()
    val dayEvents: LiveData<List<CalendarDay>> = dayEventsState

    val eventsState: MutableLiveData<List<CalendarMonth>> = MutableLiveData()
    val events: LiveData<List<CalendarMonth>> = eventsState


    val selectionState: MutableLiveData<Int> = MutableLiveData()

    val selectedIndexState: MutableLiveData<Int> = MutableLiveData()
    val selectedIndex: LiveData<Int> = selectedIndexState

    val titleState: MutableLiveData<String> = MutableLiveData()

    val errorState: MutableLiveData<String> = MutableLiveData()

    /**
     * Maps a month index to that month's event dates. It starts as an empty map so
     * FetchMonthEvents can set entries through value?.set, and it is mutated in place rather than
     * replaced.
     */
    val eventsByDay: MediatorLiveData<MutableMap<Int, List<String>>> =
        MediatorLiveData<MutableMap<Int, List<String>>>().apply {
            value = mutableMapOf()
        }

    /**
     * Union of all lists in eventsByDay; DayAdapter checks membership here to pick the event
     * indicator.
     */
    val selectionDayState: MutableLiveData<List<String>> = MutableLiveData()

    val selectionDay: LiveData<List<String>> = selectionDayState

    abstract fun getEventsSource() : LiveData<*>

    init {
        // buildMonths runs off the main thread here, so the result is posted rather than set.
        viewModelScope.launch(Dispatchers.IO) {
            eventsState.postValue(buildMonths(this@CalendarViewModel, calendar.get(Calendar.YEAR)))
        }
        // FetchMonthEvents assigns LiveData values directly, which has to happen on the main
        // thread.
        viewModelScope.launch(Dispatchers.Main) {
            FetchMonthEvents(
                this@CalendarViewModel,
                MutableList(90) { 0 }.mapIndexed { index, _ ->

                    val cal = Calendar.getInstance()
                    // Each date starts from the current time and takes its year and month from the
                    // view model's calendar.
                    cal.set(
                        Calendar.YEAR,
                        calendar.get(Calendar.YEAR)
                    )

                    calendar.get(Calendar.MONTH).let { m ->
                        cal.set(
                            Calendar.MONTH, m
                        )
                    }

                    // The lenient calendar rolls day 0 back to the last day of the previous month
                    // and days past the month's end forward, so the 90 strings are consecutive
                    // days starting from that last day.
                    cal.set(Calendar.DAY_OF_MONTH, index)

                    cal.time.let { dayFormat.format(it) }

                },
                calendar.get(Calendar.MONTH)
            ).fetch()
        }
    }

    override fun onCleared() {
        eventsByDay.removeSource(getEventsSource())
    }

    companion object {
        val monthFormat = SimpleDateFormat("yyyy-MM", Locale.US)
        val dayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

        /**
         * Returns the months of year i in order, each with leading padding cells and one cell per
         * day. As a side effect it starts an event fetch for January on the main thread.
         */
        fun buildMonths(h_: CalendarViewModel, i: Int): ArrayList<CalendarMonth> {

            h_.viewModelScope.launch(Dispatchers.Main) {
                FetchMonthEvents(
                    h_,
                    MutableList(90) { 0 }.mapIndexed { index, _ ->
                        val calendar = Calendar.getInstance()
                        calendar.set(
                            Calendar.YEAR,
                            i
                        )
                        calendar.set(Calendar.MONTH, 0)

                        // Index 0 rolls back to 31 December of year i - 1, so these dates run from
                        // that day forward.
                        calendar.set(Calendar.DAY_OF_MONTH, index)

                        calendar.time.let { x -> dayFormat.format(x) }

                    },
                    Calendar.JANUARY
                ).fetch()
            }

            // This works on its own calendar, which after the loop is left at 1
            // January of year i + 1.
            val calendar = Calendar.getInstance()

            calendar.set(Calendar.YEAR, i)
            calendar.set(Calendar.MONTH, Calendar.JANUARY)
            calendar.set(Calendar.DAY_OF_MONTH, 1)

            // Formatters local to this call, since it may run off the main thread.
            val monthFormat = SimpleDateFormat("yyyy-MM", Locale.US)
            val dayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            val months = ArrayList<CalendarMonth>()
            // Each pass fills exactly one month, so the loop runs once for each month of year i.
            while (calendar.get(Calendar.YEAR) == i) {

                val month = calendar.get(Calendar.MONTH)
                val name = calendar.getDisplayName(
                    Calendar.MONTH,
                    Calendar.LONG,
                    Locale.getDefault()
                )

                val days = mutableListOf<CalendarDay>()

                // Blank cells before the first day of the month.
                val start = (calendar.get(Calendar.DAY_OF_WEEK) - calendar.firstDayOfWeek + 7) % 7

                // Adding 7 keeps start non-negative when the week starts after the month's first
                // weekday, for example Sunday with a Monday start gives (1 - 2 + 7) % 7 = 6 blanks.
                if (start > 0) {
                    // Padding cells have empty keys, and DayAdapter disables any cell with an
                    // empty key.
                    days.addAll(List(start) {
                        CalendarDay("", "")
                    })
                }

                // The month key is taken while the calendar still sits on the month's first day.
                val date = monthFormat.format(calendar.time)

                // A null display name leaves only a space followed by the year.
                val title = "${name ?: ""} $i"

                do {

                    val day = dayFormat.format(calendar.time)

                    days.add(
                        CalendarDay(
                            day, calendar.get(
                                Calendar.DAY_OF_MONTH
                            ).toString()
                        )
                    )

                    // Stepping past the month's last day changes MONTH, which ends the do-while
                    // and leaves the calendar on the next month's first day for the following
                    // pass.
                    calendar.add(Calendar.DATE, 1)

                } while (calendar.get(Calendar.MONTH) == month)

                months.add(CalendarMonth(date, title, days))
            }

            return months
        }
    }
}
