package app.events.ui

import com.branelor.media.events.ui.EventsFragment
import databinding.ClassworkListBinding

/** Kind 3: a load found no events; the empty list's text shows [message] (a string resource). */
class EventsFragmentAction(private val fragment: EventsFragment, private val kind: Int) : (Int) -> Unit {
    override fun invoke(message: Int) {
        fragment.binding?.tvEventsEmptyResults?.setText(message)
    }
}

/** The current school (its name and id) names the events list in the toolbar's subtitle. */
fun handleSchoolChangedEvent(binding: ClassworkListBinding, state: Pair<String, Long>) {
    binding.toolbar.subtitle = state.first
}

private val expandedStates = java.util.WeakHashMap<athletics.AthleticsScoresViewModel, androidx.lifecycle.MutableLiveData<Pair<Boolean, Boolean>>>()

/** The athletics screen's view model (the one its `athleticsViewModel` holds). */
val com.branelor.media.athletics.ui.AthleticsFragment.viewModel: athletics.AthleticsScoresViewModel
    get() = androidx.lifecycle.ViewModelProvider(this)[athletics.AthleticsScoresViewModel::class.java]

/** Whether the athletics calendar shows and whether its change animates; the collapsed app bar hides it. */
val athletics.AthleticsScoresViewModel.isExpandedAutomatically: androidx.lifecycle.MutableLiveData<Pair<Boolean, Boolean>>
    get() = synchronized(expandedStates) { expandedStates.getOrPut(this) { androidx.lifecycle.MutableLiveData(true to false) } }
