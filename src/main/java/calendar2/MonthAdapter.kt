/*
 * Supplies one page per CalendarMonth. Each bind gives the page's RecyclerView a fresh DayAdapter
 * that shares this adapter's view model and is filled with that month's cells, padding included.
 */
package calendar2

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import app.branelor.support.CreateChatThreadUseCase
import app.diff.ItemCallbackDiff

class MonthAdapter(val viewModel: CalendarViewModel) :

    ListAdapter<CalendarMonth, MonthViewHolder>(DIFF_CALLBACK) {
    companion object {
        val DIFF_CALLBACK = ItemCallbackDiff<CalendarMonth>(18)
    }

    override fun onBindViewHolder(
        holder: MonthViewHolder,
        position: Int
    ) {
        val month = getItem(position)

        // A new DayAdapter per bind means a recycled page never keeps the previous month's cells
        // or adapter state.
        val adapted = DayAdapter(holder.adapter.viewModel)

        holder.binding.content.adapter = adapted

        adapted.submitList(month.days)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MonthViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_calendar_month, parent, false)
            ?: throw NullPointerException("rootView")
        val recyclerView = view as RecyclerView
        val binding = CreateChatThreadUseCase(18, recyclerView, recyclerView)

        return MonthViewHolder(this, binding)
    }

}
