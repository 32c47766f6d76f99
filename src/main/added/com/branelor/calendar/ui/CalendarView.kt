package com.branelor.calendar.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.viewpager2.widget.ViewPager2
import calendar2.CalendarClickListener
import calendar2.CalendarMonth
import calendar2.CalendarUpdater
import calendar2.CalendarViewModel
import calendar2.MonthAdapter
import com.branelor.app.R

/**
 * The date strip of a calendar screen: a title, the months of the year as pages of days (a day with
 * events is marked; a tapped day becomes the view model's selected date and is handed to its
 * selectDate), a button that clears the selection and one that refreshes.
 */
class CalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /** The strip's views (layout/view_calendar.xml). */
    class Binding(val title: TextView, val pager: ViewPager2, val clear: Button, val refresh: Button)

    val binding: Binding

    lateinit var viewModel: CalendarViewModel
    lateinit var adapter: MonthAdapter

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_calendar, this, true)
        binding = Binding(findViewById(R.id.calendarTitle), findViewById(R.id.calendarPager),
            findViewById(R.id.calendarClear), findViewById(R.id.calendarRefresh))
    }

    @JvmName("bindViewModel")
    fun setViewModel(viewModel: CalendarViewModel) {
        this.viewModel = viewModel
        adapter = MonthAdapter(viewModel)
        binding.pager.adapter = adapter
        val owner = findViewTreeLifecycleOwner() ?: return
        val showMonths = CalendarUpdater(this, 0)
        viewModel.events.observe(owner) { months ->
            showMonths(months)
            val index = months.indexOfFirst { viewModel.selectedDate.value.orEmpty().startsWith(it.yearMonth) }
            if (index >= 0 && viewModel.selectionState.value == null) {
                viewModel.selectionState.value = index
                viewModel.selectedIndexState.value = index
            }
        }
        val movePager = CalendarUpdater(this, 1)
        viewModel.selectedIndex.observe(owner) { movePager(it) }
        val showTitle = CalendarUpdater(this, 2)
        viewModel.titleState.observe(owner) { showTitle(it) }
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                val month: CalendarMonth = adapter.currentList.getOrNull(position) ?: return
                viewModel.titleState.value = month.title
            }
        })
        // A day tapped sets the selected date; the first value (today) only marks the strip.
        var first = true
        viewModel.selectedDate.observe(owner) { date ->
            if (!first) viewModel.selectDate(date)
            first = false
        }
        viewModel.selectionDay.observe(owner) { adapter.notifyDataSetChanged() }
        binding.clear.setOnClickListener(CalendarClickListener(this, 0))
        binding.refresh.setOnClickListener(CalendarClickListener(this, 1))
    }
}
