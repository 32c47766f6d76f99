/*
 * Sets up the events screen: a view model made through the application's dependency component
 * drives the calendar strip, the category chips and the events list. Toolbar items change the
 * collapsed state held in the view model or flip the chips' visibility on this view. Filter
 * options rebuild the chips, the selected filter checks one of them, and several collectors run
 * for the view's lifetime. Row actions arrive as a flow and are dispatched by their type.
 */
package com.branelor.media.events.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.core.AppDependencies
import app.events.ui.AdapterLoadStateCollector
import app.events.ui.AdapterStateCollector
import app.events.ui.AppBarOffsetListener
import app.events.ui.EventsActionHandler
import app.events.ui.EventsAdapter
import app.events.ui.EventsObserver
import app.events.ui.EventsViewModel
import app.events.ui.FilterCollector
import app.events.ui.HandleCreateCalendarEventAction
import app.events.ui.HandleDirectionsAction
import app.events.ui.HandleShareEventDetailsAction
import app.events.ui.ToolbarStateCollector
import com.branelor.app.R
import com.branelor.app.application.Hilt_BlackHatApplication
import com.branelor.calendar.ui.CalendarView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import databinding.ClassworkListBinding
import kotlinx.coroutines.launch

/**
 * The school's events: the calendar strip (a tapped day keeps its events; the toolbar's Calendar
 * shows or hides it), the category chips (the filter; the toolbar's Filter shows or hides them) and the events list, whose rows' buttons give
 * directions, share the event or add it to the phone's calendar (EventsActionHandler).
 */
class EventsFragment : Fragment() {
    /**
     * The binding is non-null only between onCreateView and onDestroyView.
     */
    var binding: ClassworkListBinding? = null
    lateinit var adapter: EventsAdapter

    /**
     * The view model is scoped to this fragment, and the initializer runs only while none is
     * stored for it.
     */
    val viewModel: EventsViewModel by lazy {
        val app = requireActivity().application as Hilt_BlackHatApplication
        ViewModelProvider(this, viewModelFactory {
            initializer { (app.componentManager.generatedComponent() as AppDependencies).createEventsViewModel() }
        })[EventsViewModel::class.java]
    }

    /**
     * This returns the same instance as viewModel, not a second view model.
     */
    val eventsViewModel: EventsViewModel get() = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ClassworkListBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = binding!!
        adapter = EventsAdapter(viewModel, binding.recyclerView)
        binding.recyclerView.adapter = adapter
        (binding.calendarView as CalendarView).setViewModel(viewModel)
        val chips = binding.root.findViewById<ChipGroup>(R.id.eventsFilterChips)
        binding.toolbar.inflateMenu(R.menu.events_menu)
        // The Calendar item stores Pair(!first, true): a stored (false, false) becomes (true,
        // true). The `!!` throws if the collapsed state has no value yet.
        binding.toolbar.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.events_calendar) viewModel.isEventsAppBarCollapsed.value = !viewModel.isEventsAppBarCollapsed.value!!.first to true
            // The Filter item changes only this view's chips and leaves the view model untouched.
            if (item.itemId == R.id.events_filter) chips.isVisible = !chips.isVisible
            // Returning true marks every menu item as handled, not only the two checked above.
            true
        }
        binding.appBar.addOnOffsetChangedListener(AppBarOffsetListener(0, this))
        viewModel.isEventsAppBarCollapsed.observe(viewLifecycleOwner, EventsObserver(binding, this))
        val filter = EventsObserver(this, binding)
        // Each new list of options replaces all the chips. Chip 0 stands for the null option and
        // takes the first entry of events_categories as its title, so option i of the list is chip
        // i + 1.
        viewModel.eventsFilterList.observe(viewLifecycleOwner) { options ->
            chips.removeAllViews()
            (listOf(null) + options).forEach { option ->
                chips.addView(Chip(requireContext()).apply {
                    text = option?.title ?: resources.getStringArray(R.array.events_categories)[0]
                    isCheckable = true
                    setOnClickListener { viewModel.updateSelection(option) }
                })
            }
        }
        // The selected option goes first to the EventsObserver built above, and its chip is
        // checked after that. Example: the option at list index 2 checks chip 3. A null option or
        // one missing from the list gives indexOf -1, hence chip 0, and an index with no chip
        // yields null and is skipped.
        viewModel.selectedFilter.observe(viewLifecycleOwner) { option ->
            filter(option)
            val index = viewModel.eventsFilterList.value.orEmpty().indexOf(option) + 1
            (chips.getChildAt(index) as Chip?)?.isChecked = true
        }
        // Each collector runs in the view's lifecycle scope and is cancelled in onDestroyView.
        viewLifecycleOwner.lifecycleScope.launch { AdapterStateCollector(this@EventsFragment).collect() }
        viewLifecycleOwner.lifecycleScope.launch { AdapterLoadStateCollector(binding, this@EventsFragment).collect() }
        viewLifecycleOwner.lifecycleScope.launch { FilterCollector(binding, this@EventsFragment).collect() }
        viewLifecycleOwner.lifecycleScope.launch { ToolbarStateCollector(this@EventsFragment, binding).collect() }
        viewLifecycleOwner.lifecycleScope.launch {
            // Each action type maps to one EventsActionHandler kind: directions to 0, share to 1,
            // calendar to 2. Any other action type falls through the `when` and is ignored. A new
            // handler is made for each action.
            viewModel.actions.collect { action ->
                when (action) {
                    is HandleDirectionsAction -> EventsActionHandler(this@EventsFragment, 0)(action.item)
                    is HandleShareEventDetailsAction -> EventsActionHandler(this@EventsFragment, 1)(action.item)
                    is HandleCreateCalendarEventAction -> EventsActionHandler(this@EventsFragment, 2)(action.item)
                }
            }
        }
    }

    /**
     * Clearing the binding stops the fragment from holding the destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
