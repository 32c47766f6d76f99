/*
 * Binds one month's day cells as text views. Each bind reads selectionDay, query and selectedDate
 * from the view model to choose the bottom event indicator and the foreground highlight. A tap
 * writes the day into selectedDate and rebinds the cells of this adapter so the highlight moves.
 */
package calendar2

import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import app.branelor.support.GetSchoolBrandingUseCase
import app.diff.ItemCallbackDiff
import extensions.orFalse

class DayAdapter(val viewModel: CalendarViewModel) :
    ListAdapter<CalendarDay, DayViewHolder>(DAY_DIFF) {

    companion object {
        val DAY_DIFF = ItemCallbackDiff<CalendarDay>(17)
    }

    var selectedPosition = RecyclerView.NO_POSITION

    override fun onBindViewHolder(
        holder: DayViewHolder,
        position: Int
    ) {
        val day = getItem(position)
        val adapter = holder.adapter

        // If selectionDay has no value yet, orFalse turns the null into false, so the cell gets
        // the no-events drawable.
        val dayHasEvents = adapter.viewModel.selectionDay.value
            ?.contains(day.yearMonthDay).orFalse()

        val d = if (dayHasEvents) R.drawable.ic_calendar_day_has_events else R.drawable.ic_calendar_day_no_events

        val root = holder.binding.root

        holder.binding.content.apply {
            contentDescription = day.yearMonthDay
            text = day.text
            // Padding cells have empty keys, so they are disabled and do not react to taps.
            isEnabled = day.yearMonthDay.isNotEmpty()

            // The query match wins over the selected date. For example, with query "" and
            // selectedDate set to today, only today's cell gets the circle and every other cell
            // gets a plain white foreground.
            foreground =
                if ((adapter.viewModel.query.value ?: "").length > 0 && adapter.viewModel.query.value.equals(
                        day.yearMonthDay,
                        ignoreCase = false
                    )
                ) {
                    ContextCompat.getDrawable(
                        root.context,
                        R.drawable.calendar_selected
                    )
                } else if (adapter.viewModel.selectedDate.value.equals(
                        day.yearMonthDay,
                        ignoreCase = false
                    )
                ) {
                    ContextCompat.getDrawable(
                        root.context,
                        R.drawable.calendar_circle
                    )
                } else {
                    ColorDrawable(ContextCompat.getColor(root.context, android.R.color.white))
                }

            setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                null,
                ContextCompat.getDrawable(root.context, d)
            )

            setOnClickListener {
                adapter.viewModel.selectedDate.value = day.yearMonthDay
                // Only this month's adapter is rebound here; the previously circled cell loses its
                // highlight only if it belongs to this month.
                adapter.notifyDataSetChanged()
            }

        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DayViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_calendar_day, parent, false)
            ?: throw NullPointerException("rootView")
        val textView = view as AppCompatTextView
        val binding = GetSchoolBrandingUseCase(17, textView, textView)

        return DayViewHolder(this, binding)
    }
}
