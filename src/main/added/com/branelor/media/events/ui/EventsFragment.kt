package com.branelor.media.events.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.core.AppDependencies
import app.events.ui.EventsActionHandler
import app.events.ui.EventsAdapter
import app.events.ui.EventsViewModel
import app.events.ui.HandleCreateCalendarEventAction
import app.events.ui.HandleDirectionsAction
import app.events.ui.HandleShareEventDetailsAction
import com.branelor.app.R
import com.branelor.app.application.Hilt_BlackHatApplication
import com.branelor.calendar.ui.CalendarView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import databinding.ClassworkListBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * The school's events: the calendar strip (a tapped day keeps its events), the category chips (the
 * filter) and the events list, whose rows' buttons give directions, share the event or add it to
 * the phone's calendar (EventsActionHandler).
 */
class EventsFragment : Fragment() {
    var binding: ClassworkListBinding? = null
    lateinit var adapter: EventsAdapter

    val viewModel: EventsViewModel by lazy {
        val app = requireActivity().application as Hilt_BlackHatApplication
        ViewModelProvider(this, viewModelFactory {
            initializer { (app.componentManager.generatedComponent() as AppDependencies).createEventsViewModel() }
        })[EventsViewModel::class.java]
    }

    val eventsViewModel: EventsViewModel get() = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ClassworkListBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = binding!!
        adapter = EventsAdapter(viewModel, binding.recyclerView)
        binding.recyclerView.adapter = adapter
        (binding.calendarView as CalendarView).setViewModel(viewModel)
        resources.getStringArray(R.array.events_categories).forEachIndexed { index, label ->
            binding.root.findViewById<ChipGroup>(R.id.eventsFilterChips).addView(Chip(requireContext()).apply {
                text = label
                isCheckable = true
                isChecked = index == 0
                setOnClickListener { viewModel.selectCategory(if (index == 0) "" else label.lowercase()) }
            })
        }
        viewLifecycleOwner.lifecycleScope.launch { viewModel.pagingData.collectLatest { adapter.submitData(it) } }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.actions.collect { action ->
                when (action) {
                    is HandleDirectionsAction -> EventsActionHandler(this@EventsFragment, 0)(action.item)
                    is HandleShareEventDetailsAction -> EventsActionHandler(this@EventsFragment, 1)(action.item)
                    is HandleCreateCalendarEventAction -> EventsActionHandler(this@EventsFragment, 2)(action.item)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
