/*
 * Updates the events screen from one of two observed values, chosen by which constructor built the
 * observer: (fragment, binding) makes a filter observer and (binding, fragment) a calendar-toggle
 * observer. The filter branch stores the new filter in the view model's filter state and reloads
 * the paged list only when the selection changed. Both branches then mark the matching toolbar
 * item as active or inactive through its background alpha and icon tint.
 */
package app.events.ui

import android.transition.TransitionManager
import android.view.View
import androidx.core.view.isVisible
import databinding.ClassworkListBinding
import com.branelor.media.events.ui.EventsFragment
import filters.FilterOption
import analytics.tasks.AppUtils

/**
 * @param mode 0 applies a selected filter, otherwise toggles the calendar view
 * @param binding view binding class
 * @param fragment events screen the observer updates
 */
class EventsObserver private constructor(
    private val mode: Int,
    private val binding: ClassworkListBinding,
    private val fragment: EventsFragment,
) : (Any?) -> Unit {

    constructor(binding: ClassworkListBinding, fragment: EventsFragment) : this(1, binding, fragment)

    constructor(fragment: EventsFragment, binding: ClassworkListBinding) : this(0, binding, fragment)

    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                val filter = p1 as FilterOption?
                fragment.viewModel.run {
                    val id = filter?.id
                    // Comparing IDs skips the reload when the same filter, or null again, is
                    // delivered twice. Invalidating the paging source makes the list load again
                    // with the stored selection.
                    if (id != filterState.selectedId) {
                        filterState.selectedId = id
                        filterState.pagingSource?.invalidate()
                    }
                }
                binding.toolbar.run {
                    getChildAt(0).findViewById<View>(2131362375)?.run {
                        setBackgroundResource(2131230930)
                        // Alpha 255 shows the highlight fully while a filter is set; 25 leaves it
                        // faint when the value is null.
                        background.alpha = if (filter != null) 255 else 25
                    }

                    menu.findItem(2131362375).icon?.run {
                        setTint(
                            AppUtils.resolveThemeAttribute(
                                fragment.requireContext(),
                                if (filter != null) 2130968867 else 2130968886
                            )
                        )
                    }
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val state = p1 as Pair<Boolean, Boolean>
                if (state.second) {
                    // The delayed transition has to start before the visibility changes below, so
                    // that the coordinator animates them.
                    TransitionManager.beginDelayedTransition(binding.coordinator)
                }
                val showCalendar = state.first
                fragment.binding?.toolbar?.getChildAt(0)?.findViewById<View>(2131362691)
                    ?.setBackgroundResource(2131230930)
                fragment.binding?.toolbar?.getChildAt(0)?.findViewById<View>(2131362691)
                    ?.background?.alpha = if (showCalendar) 255 else 25
                fragment.binding?.toolbar?.menu?.getItem(1)?.icon?.run {
                    setTint(
                        AppUtils.resolveThemeAttribute(
                            fragment.requireContext(),
                            if (showCalendar) 2130968867 else 2130968886
                        )
                    )
                }
                fragment.binding?.calendarView?.isVisible = showCalendar
            }
        }
    }
}
