/*
 * Reacts to a tap on the calendar view by calling into its view model, and the kind given at
 * construction fixes which branch runs.
 */
package calendar2

import android.view.View
import com.branelor.calendar.ui.CalendarView

// kind 0 clears the selected date, any other value refreshes.
class CalendarClickListener(
    private val calendarView: CalendarView,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                calendarView.viewModel.apply {
                    // postValue applies on a later main-loop pass, so the query clears only after
                    // selectDate and the index copy below have run.
                    queryState.postValue("")
                    selectDate("")
                    selectionState.value?.let {
                        selectedIndexState.value = it
                    }
                }
            }
            else -> {
                calendarView.viewModel.apply {
                    refresh()
                }
            }
        }
    }
}
