package app.main.ui

import com.branelor.app.R
import com.branelor.app.main.activity.MainActivity
import kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.FlowCollector
import school.SectionType

/** The main screen's current section. */
class SectionState(val section: SectionType)

/** The current section as it changes (null until one is chosen), read from the view model's section flow. */
val MainViewModel.sectionState: StateFlow<SectionState?> get() = SectionStateFlow(schoolsState)

@OptIn(ExperimentalForInheritanceCoroutinesApi::class)
private class SectionStateFlow(private val types: StateFlow<Any?>) : StateFlow<SectionState?> {
    private fun stateOf(type: Any?) = (type as? SectionType)?.let { SectionState(it) }
    override val value: SectionState? get() = stateOf(types.value)
    override val replayCache: List<SectionState?> get() = listOf(value)
    override suspend fun collect(collector: FlowCollector<SectionState?>): Nothing =
        types.collect { collector.emit(stateOf(it)) }
}

/**
 * Kind 16: each current section opens its screen through the main screen's navigation, unless
 * that screen shows already or the sections menu shows (the menu opens the section it picks).
 */
class ActionRunnable(private val kind: Int, private val target: Any) : FlowCollector<SectionState?> {
    override suspend fun emit(value: SectionState?) {
        when (kind) {
            16 -> {
                val activity = target as MainActivity
                val destination = SectionDestinations.destinationOf(value?.section ?: return)
                val current = activity.navController.currentDestination?.id
                if (current == destination || current == R.id.sectionsMenuFragment) return
                activity.navigateTo(destination, activity.mainViewModel.navigationArgs)
            }
        }
    }
}
