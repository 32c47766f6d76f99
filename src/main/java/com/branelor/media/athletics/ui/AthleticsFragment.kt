/*
 * Builds the athletics scores screen: it inflates the layout, checks that each required child view
 * exists, wraps them in an AthleticsBinding, and then wires them to a fragment-scoped
 * AthleticsScoresViewModel. The view model's LiveData and flows drive the list redraws, the
 * refresh spinner, the school logo and back navigation. Toolbar, floating button, refresh and app
 * bar listeners send user actions back to the view model or the nav controller. onCreateView must
 * succeed before onViewCreated does anything, because all setup runs through the binding it
 * stores.
 */
package com.branelor.media.athletics.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.map
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.athletics.AthleticScoreAdapter
import athletics.AthleticsScoresViewModel
import com.branelor.calendar.ui.CalendarView
import com.branelor.media.athletics.R
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.textview.MaterialTextView
import dagger.hilt.android.AndroidEntryPoint
import databinding.AthleticsBinding
import decorations.SpaceItemDecoration
import events.EventObserver
import extensions.collectWithLifecycle
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import views.ViewLookup

/**
 * Hilt annotation that lets the by viewModels delegate below obtain an injected
 * AthleticsScoresViewModel for this fragment.
 */
@AndroidEntryPoint
class AthleticsFragment : Hilt_AthleticsFragment() {

    /**
     * Stays null until onCreateView finds every required view; later code reads it with ?. so a
     * missing binding skips all setup.
     */
    private var binding: AthleticsBinding? = null

    private val athleticsViewModel by viewModels<AthleticsScoresViewModel>()

    /**
     * Assigned inside the binding block in onViewCreated; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: AthleticScoreAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container, so the fragment framework attaches the
        // returned root itself.
        val view = layoutInflater.inflate(R.layout.athletics, container, false)

        // Look up every required view; the id of the first missing one is reported
        var id = R.id.athleticsAppBar
        val appBarLayout = ViewLookup.findView(R.id.athleticsAppBar, view) as AppBarLayout?
        if (appBarLayout != null) {
            // The layout root must be a CoordinatorLayout, or this cast throws ClassCastException
            // instead of the missing-view error.
            val root = view as CoordinatorLayout
            id = R.id.athleticsMenu
            val athleticsMenu = ViewLookup.findView(R.id.athleticsMenu, view) as MaterialToolbar?
            if (athleticsMenu != null) {
                id = R.id.athleticsHeader
                // The header and the record container are only checked for presence; neither is
                // passed to the binding.
                if (ViewLookup.findView(R.id.athleticsHeader, view) as ConstraintLayout? != null) {
                    id = R.id.athleticsCalendar
                    val calendarView = ViewLookup.findView(R.id.athleticsCalendar, view) as CalendarView?
                    if (calendarView != null) {
                        id = R.id.athleticsRecordContainer
                        if (ViewLookup.findView(R.id.athleticsRecordContainer, view) as ConstraintLayout? != null) {
                            id = R.id.athleticsFab
                            val floatingActionButton =
                                ViewLookup.findView(R.id.athleticsFab, view) as ExtendedFloatingActionButton?
                            if (floatingActionButton != null) {
                                id = R.id.emptyStateImage
                                val schoolLogo = ViewLookup.findView(R.id.emptyStateImage, view) as ImageView?
                                if (schoolLogo != null) {
                                    id = R.id.athleticsScores
                                    val recyclerView = ViewLookup.findView(R.id.athleticsScores, view) as RecyclerView?
                                    if (recyclerView != null) {
                                        id = R.id.athleticsRefresh
                                        val swipeRefreshLayout =
                                            ViewLookup.findView(R.id.athleticsRefresh, view) as SwipeRefreshLayout?
                                        if (swipeRefreshLayout != null) {
                                            id = R.id.athleticsRecordCount
                                            val recordCount = ViewLookup.findView(R.id.athleticsRecordCount, view) as TextView?
                                            if (recordCount != null) {
                                                id = R.id.athleticsNoScores
                                                val scoresNotFoundText =
                                                    ViewLookup.findView(R.id.athleticsNoScores, view) as TextView?
                                                if (scoresNotFoundText != null) {
                                                    id = R.id.emptyStateMessage
                                                    val seasonRecordCount =
                                                        ViewLookup.findView(R.id.emptyStateMessage, view) as MaterialTextView?
                                                    if (seasonRecordCount != null) {
                                                        // The coordinator root is passed in two constructor
                                                        // positions; the other arguments are the views found
                                                        // above, in lookup order.
                                                        binding = AthleticsBinding(
                                                            root,
                                                            appBarLayout,
                                                            root,
                                                            athleticsMenu,
                                                            calendarView,
                                                            floatingActionButton,
                                                            schoolLogo,
                                                            recyclerView,
                                                            swipeRefreshLayout,
                                                            recordCount,
                                                            scoresNotFoundText,
                                                            seasonRecordCount
                                                        )

                                                        return binding!!.root
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // id holds the last id tried, which is the one that failed. For example, if the calendar
        // lookup returns null, the message names R.id.athleticsCalendar.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    /**
     * The observers below redraw the whole list with notifyDataSetChanged, which this annotation
     * silences the lint warning for.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.apply {
            athleticsViewModel.currentSection.observe(viewLifecycleOwner) { section ->
                if (section.isExtracurricularSection && section.isAthleticSection) {
                    athleticsMenu.setNavigationOnClickListener {
                        findNavController().navigate(
                            AthleticsFragmentDirections
                                .actionAthleticsFragmentToHomeFragment()
                        )
                        true
                    }
                } else {
                    athleticsMenu.setNavigationOnClickListener { true }
                }
            }

            // Glide reloads the logo into the empty-state image each time the current school
            // changes.
            athleticsViewModel.currentSchool.observe(viewLifecycleOwner) { currentSchool ->
                Glide.with(schoolLogo)
                    .load(currentSchool.schoolLogo)
                    .into(schoolLogo)
            }

            calendarView.setViewModel(athleticsViewModel)

            athleticsMenu.setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.action_search -> {
                        // The search dialog receives the current filter under the "FILTER" key
                        // only when one is set; otherwise it gets no arguments.
                        val fragment = SearchFragment().apply {
                            athleticsViewModel.filter.value?.let { filter ->
                                arguments = Bundle().apply {
                                    putParcelable("FILTER", filter as android.os.Parcelable)
                                }
                            }
                        }

                        // Shown through childFragmentManager, so the dialog is managed by this
                        // fragment rather than by the activity.
                        fragment.show(childFragmentManager, "search")

                        true
                    }

                    else -> {
                        false
                    }
                }
            }

            adapter = AthleticScoreAdapter(athleticsViewModel)
            recyclerView.apply {
                // The adapter is given the RecyclerView before being attached to it, so it can
                // reach the list from the moment it is installed.
                this@AthleticsFragment.adapter.recyclerView = this
                addItemDecoration(SpaceItemDecoration(24))
                adapter = this@AthleticsFragment.adapter
            }

            // The initial load runs in the view lifecycle scope, so it is cancelled if the view is
            // destroyed first.
            viewLifecycleOwner.lifecycleScope.launch {
                athleticsViewModel.loadGames()
            }

            viewLifecycleOwner.lifecycleScope.launch {
                // Each reselect emission jumps the list back to the first item.
                athleticsViewModel.scoreTabReselected.collect {
                    recyclerView.scrollToPosition(0)
                }
            }

            // Only the first component of the loading value matters here. A true value shows the
            // spinner and enables pulling, and a false value hides it and disables pulling.
            athleticsViewModel.loading.map { it.first }.observe(viewLifecycleOwner) {
                when (it) {
                    true -> {
                        swipeRefreshLayout.isRefreshing = it
                        swipeRefreshLayout.isEnabled = true
                    }

                    false -> {
                        swipeRefreshLayout.isRefreshing = it
                        swipeRefreshLayout.isEnabled = false
                    }
                }
            }

            // A changed filter can change which rows appear, so the list is redrawn and scrolled
            // back to the top.
            athleticsViewModel.filter.observe(viewLifecycleOwner) {
                adapter.notifyDataSetChanged()
                recyclerView.scrollToPosition(0)
            }

            athleticsViewModel.dates.observe(viewLifecycleOwner) {
                adapter.notifyDataSetChanged()
            }

            athleticsViewModel.sections.observe(viewLifecycleOwner) {
                adapter.notifyDataSetChanged()
            }

            // Each event delivered through EventObserver opens a new sort dialog. Choosing an
            // order closes the dialog, stores the order in the view model and redraws the list.
            athleticsViewModel.events2.observe(
                viewLifecycleOwner,
                EventObserver {
                    val dialog = SortByDialog()

                    dialog.setOnOrderFilterSelected { orderFilter ->
                        dialog.dismiss()

                        athleticsViewModel.setOrder(orderFilter)

                        adapter.notifyDataSetChanged()
                    }

                    dialog.show(childFragmentManager, "sort_by_filter")
                }
            )

            floatingActionButton.setOnClickListener {
                // Navigation happens only when isGroupedSection is true; false or a null section
                // both fall through to the toast.
                when (athleticsViewModel.currentSection.value?.isGroupedSection) {
                    true -> findNavController().navigate(
                        AthleticsFragmentDirections
                            .actionAthleticsFragmentToSectionsFragment(2)
                    )

                    else -> Toast.makeText(
                        it.context,
                        R.string.messageorderswipe,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            // Pull-to-refresh is allowed only while the app bar is fully expanded (offset 0). This
            // listener and the loading observer both write isEnabled, so the most recent callback
            // decides the state.
            appBarLayout.addOnOffsetChangedListener(
                AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                    binding?.swipeRefreshLayout?.isEnabled = verticalOffset == 0
                }
            )

            swipeRefreshLayout.apply {
                // A pull triggers a swipe-flagged load, and the spinner is cleared once loadGames
                // returns inside the coroutine.
                setOnRefreshListener {
                    viewLifecycleOwner.lifecycleScope.launch {
                        athleticsViewModel.loadGames(swiping = true)
                        isRefreshing = false
                    }
                }
            }

            viewLifecycleOwner.lifecycleScope.launch {
                // collectLatest drops work for stale emissions. The spinner is only ever switched
                // on here, from isLoading, and never turned off while a refresh is already
                // showing.
                athleticsViewModel.sectionsFlow.collectLatest {
                    if (!swipeRefreshLayout.isRefreshing) swipeRefreshLayout.isRefreshing =
                        athleticsViewModel.isLoading
                }
            }
        }

        // This collection sits outside the binding block and uses adapter, so it depends on
        // onCreateView having stored a binding.
        athleticsViewModel.flowState.collectWithLifecycle(viewLifecycleOwner) {
            adapter.notifyDataSetChanged()
        }
    }
}
