/*
 * Hosts the behavior screen's tabbed pager. onCreateView verifies the required views and builds a
 * PagerTabsBinding. onViewCreated wires state, snackbar and notes-count observers, then builds the
 * list of tabs. Staff users get three tabs (overview, notes, activity log) and other users get
 * two, with no notes tab. The same TabItem list is passed to the pager adapter and to the
 * ActionDispatcher used by TabLayoutMediator, so tab labels and pages line up by position. Swiping
 * is turned off, so pages change only through tab selection.
 */
package com.branelor.pbis.behavior

import extensions.collectWithLifecycle
import extensions.observeWithLifecycle
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import app.behavior.notes.BehaviorStateCollector
import app.behavior.notes.NotesCountCollector
import app.behavior.notes.NotesViewModel
import app.behavior.notes.SnackbarCollector
import app.behavior.notes.TabsPagerAdapter
import app.classwork.ui.ActionDispatcher
import app.classwork.ui.TabSelectionListener
import com.branelor.pbis.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.material.textview.MaterialTextView
import dagger.hilt.android.AndroidEntryPoint
import app.behavior.model.TabItem
import tabs.PagerTabsBinding
import util.BooleanChecks
import views.ViewLookup

@AndroidEntryPoint
class BehaviorFragment : Hilt_BehaviorFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The view is inflated without attaching it; the fragment framework adds the returned
        // root.
        val view = inflater.inflate(R.layout.branelor_switch, container, false)
        // Each required view is looked up in turn; the ID of the first missing one is reported.
        var id = R.id.behaviorPager
        val viewPager = ViewLookup.findChild(R.id.behaviorPager, view) as ViewPager2?
        if (viewPager != null) {
            id = R.id.behaviorTabs
            val tabLayout = ViewLookup.findChild(R.id.behaviorTabs, view) as TabLayout?
            if (tabLayout != null) {
                id = R.id.behaviorTitle
                val titleText = ViewLookup.findChild(R.id.behaviorTitle, view) as MaterialTextView?
                if (titleText != null) {
                    id = R.id.infoText
                    // The info text must exist but is not kept in the binding. This check only
                    // makes a layout without it fail at creation.
                    if ((ViewLookup.findChild(R.id.infoText, view) as MaterialTextView?) != null) {
                        // The root must be a ConstraintLayout, or this cast throws a
                        // ClassCastException.
                        val root = view as ConstraintLayout
                        this.binding = PagerTabsBinding(8, root, viewPager, tabLayout, titleText)
                        return root
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // State collection is tied to the view's lifecycle owner and starts before the binding is
        // checked.
        collectWithLifecycle(viewModel.state, viewLifecycleOwner, BehaviorStateCollector(this, null))
        binding?.let { binding ->
            (binding.root as ConstraintLayout).announceForAccessibility(getString(R.string.behavior_name))
            collectWithLifecycle(viewModel.snackbarEvent, viewLifecycleOwner) { SnackbarCollector(binding, it) }
            // The notes-count observer receives the binding.
            viewModel.notesCount.observeWithLifecycle(viewLifecycleOwner, block = NotesCountCollector(binding, null))

            // The role is read once, at view creation. A later change in auth state does not
            // rebuild the tab list; only a new view does.
            val isStaff = BooleanChecks.isTrue(viewModel.authState.uiState.value?.isStaff())
            // List order is tab order. For staff, position 1 is notes and 2 is the activity log;
            // for other users, position 1 is the activity log. Code that works with positions must
            // allow for both layouts.
            val fragments = ArrayList<TabItem>()
            if (isStaff) {
                fragments.add(TabItem(R.string.overview_tab, StudentOverviewFragment()))
                fragments.add(TabItem(R.string.notes_tab, StudentNotesFragment()))
                fragments.add(TabItem(R.string.activity_log_tab, BehaviorActivityLogFragment()))
            } else {
                fragments.add(TabItem(R.string.overview_tab, StudentOverviewFragment()))
                fragments.add(TabItem(R.string.activity_log_tab, BehaviorActivityLogFragment()))
            }
            // The pager adapter is built with this fragment and the tab list, so each page comes
            // from the TabItem at its position.
            val tabsPagerAdapter = TabsPagerAdapter(this, fragments)
            val viewPager = binding.viewPager as ViewPager2
            viewPager.adapter = tabsPagerAdapter
            // With user input disabled the pager cannot be swiped. It still changes page when a
            // tab is selected through the mediator.
            viewPager.isUserInputEnabled = false

            val actionsListener = ActionDispatcher(16, this, fragments)
            val tabLayout = binding.tabLayout as TabLayout
            // attach() must come after the pager adapter is set, because TabLayoutMediator.attach
            // throws IllegalStateException when the ViewPager2 has no adapter. It creates one tab
            // per adapter item and passes each tab to actionsListener to configure.
            TabLayoutMediator(
                tabLayout,
                viewPager,
                actionsListener
            ).attach()
            // This listener is added after attach(), so it is added once the mediator has built
            // the tabs.
            tabLayout.addOnTabSelectedListener(TabSelectionListener(4, binding))
        }
    }

    var binding: PagerTabsBinding? = null
    /**
     * Scoped to this fragment through ownerProducer; each child tab builds its own NotesViewModel
     * the same way.
     */
    val viewModel: NotesViewModel by viewModels(
        ownerProducer = { this }
    )
}
