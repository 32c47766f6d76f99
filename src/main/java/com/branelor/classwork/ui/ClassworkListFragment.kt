/*
 * Shows the classwork list, grouped under "Recent" and "Older" headers. It also provides
 * outstanding and complete tabs, a removable subject-filter chip, pull-to-refresh, permission
 * prompts and error snackbars. onCreateView builds the binding by looking up each required child
 * in turn. onViewCreated attaches the adapter created in onCreate and subscribes to several
 * view-model streams for the list, the chip, the progress view and events. onDestroyView detaches
 * the adapter and drops the binding. The permission result always leads to
 * viewModel.startDownload().
 */
package com.branelor.classwork.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.classwork.ui.ClassworkAdapter
import classwork.ClassworkPageAction
import app.classwork.ui.ClassworkViewModel
import classwork.ViewModelEvent
import com.branelor.classwork.R
import com.branelor.core.ui.customviews.WaitListProgress
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.chip.Chip
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textview.MaterialTextView
import dagger.hilt.android.AndroidEntryPoint
import databinding.ClassworkListBinding
import events.EventObserver
import extensions.observe
import extensions.observeWithLifecycle
import java.util.Locale
import kotlinx.coroutines.launch
import views.ViewFinder

@AndroidEntryPoint
class ClassworkListFragment : Hilt_ClassworkListFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; if it is null, onViewCreated skips all
     * view wiring except the error-event observer.
     */
    private var _binding: ClassworkListBinding? = null
    /**
     * Created once in onCreate, so it outlives each view and is reattached to the new RecyclerView
     * in onViewCreated.
     */
    lateinit var adapter: ClassworkAdapter

    val viewModel: ClassworkViewModel by viewModels()

    /**
     * Cleared and refilled on every uiStateFlow emission, and the same list instance is passed to
     * adapter.updateList each time.
     */
    private val items = mutableListOf<Any>()

    /**
     * Registered as a property initializer so it exists before the fragment is created. The
     * callback ignores the grant results and calls startDownload whatever the user chose.
     */
    val resultLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) {
        viewModel.startDownload()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The two callbacks only forward the clicked item to the view model.
        adapter = ClassworkAdapter(
            viewModel,
            onClassworkClicked = { item ->
                viewModel.openClasswork(item)
            },
            onClassworkDownload = { item->
                viewModel.downloadClasswork(item)
            }
        )

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        viewgroup: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with the fragment's own layoutInflater, not the inflater parameter.
        // attachToRoot is false because the fragment manager adds the returned root.
        val view = layoutInflater.inflate(R.layout.classwork_list_classwork, viewgroup, false)
        // Id of the first required child that could not be found
        var missingId = R.id.chip
        // Each successful lookup moves missingId on to the next id, so a failure reports the first
        // view not found. For example, if chip and emptyImage exist but tvClasswork does not,
        // missingId is R.id.tvClasswork.
        val chip = ViewFinder.findChildViewById(R.id.chip, view) as Chip?
        if (chip != null) {
            missingId = R.id.emptyImage
            val imageView = ViewFinder.findChildViewById(R.id.emptyImage, view) as ImageView?
            if (imageView != null) {
                missingId = R.id.tvClasswork
                val classworkText = ViewFinder.findChildViewById(R.id.tvClasswork, view) as MaterialTextView?
                if (classworkText != null) {
                    missingId = R.id.recyclerView
                    val recyclerView = ViewFinder.findChildViewById(R.id.recyclerView, view) as RecyclerView?
                    if (recyclerView != null) {
                        missingId = R.id.swipeRefresh
                        val swipeRefresh = ViewFinder.findChildViewById(R.id.swipeRefresh, view) as SwipeRefreshLayout?
                        if (swipeRefresh != null) {
                            missingId = R.id.tabLayout
                            val tabLayout = ViewFinder.findChildViewById(R.id.tabLayout, view) as TabLayout?
                            if (tabLayout != null) {
                                missingId = R.id.toolbar
                                // toolbar is checked for presence only and is not kept in the
                                // binding; infoText below is handled the same way.
                                if (ViewFinder.findChildViewById(R.id.toolbar, view) as AppBarLayout? != null) {
                                    missingId = R.id.headerText
                                    val headerText = ViewFinder.findChildViewById(R.id.headerText, view) as MaterialTextView?
                                    if (headerText != null) {
                                        missingId = R.id.infoText
                                        if (ViewFinder.findChildViewById(R.id.infoText, view) as MaterialTextView? != null) {
                                            missingId = R.id.progress
                                            val progress = ViewFinder.findChildViewById(R.id.progress, view) as WaitListProgress?
                                            if (progress != null) {
                                                // The root is cast, not looked up, so a layout whose
                                                // root is not a CoordinatorLayout throws
                                                // ClassCastException here.
                                                val root = view as CoordinatorLayout
                                                _binding = ClassworkListBinding(
                                                    root, chip, imageView, classworkText,
                                                    recyclerView, swipeRefresh, tabLayout, headerText, progress
                                                )
                                                return root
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
        // Reached only when one of the lookups above returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        _binding?.let { binding ->
            binding.recyclerView.adapter = adapter

            // The block runs each time the view reaches STARTED and is cancelled when it stops, so
            // the flow is collected again after every restart.
            viewLifecycleOwner.lifecycleScope.launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    launch {
                        viewModel.uiStateFlow.collect { uiState ->
                            items.clear()

                            // Only the "Recent" and "Older" keys are shown, in that order, each
                            // preceded by its header string; other keys are ignored. For example,
                            // Recent=[a, b] and Older=[c] give [RECENT, a, b, OLDER, c].
                            if(uiState.classwork.isNotEmpty()){
                                if (uiState.classwork.containsKey("Recent")) {
                                    with(items) {
                                        // The header is upper-cased with the device's default
                                        // locale.
                                        add(getString(R.string.recent).uppercase(Locale.getDefault()))
                                        // containsKey above guarantees the key exists, but a null
                                        // value stored under it would make !! throw.
                                        addAll(uiState.classwork["Recent"]!!)
                                    }
                                }

                                if (uiState.classwork.containsKey("Older")) {
                                    with(items) {
                                        add(
                                            getString(R.string.older).uppercase(Locale.getDefault())
                                        )
                                        addAll(uiState.classwork["Older"]!!)
                                    }

                                }
                            }

                            adapter.updateList(items)

                            // The empty-state text shows whenever no rows were added, including
                            // when the map has neither key.
                            binding.tvClasswork.isVisible = items.isEmpty()

                            // The swipe spinner only runs while loading with a non-empty list;
                            // with an empty list it stays off.
                            binding.swipeRefresh.isRefreshing =
                                uiState.isLoading && items.isNotEmpty()
                        }
                    }
                }
            }

            binding.chip.setOnClickListener {
                viewModel.onAction(ClassworkPageAction.SubjectFilterDeleteClicked)
            }

            binding.swipeRefresh.setOnRefreshListener {
                viewModel.onAction(ClassworkPageAction.RefreshClicked)
            }

            // The saved tab is selected before the listener is attached, so restoring it sends no
            // tab action to the view model. An out-of-range index makes getTabAt return null and
            // selects nothing.
            val selectedTab = viewModel.selectedTab
            binding.tabLayout.getTabAt(selectedTab)?.select()

            binding.tabLayout.addOnTabSelectedListener(object :
                TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Only positions 0 and 1 send an action; any other position does nothing.
                    when (tab.position) {
                        0 -> {
                            viewModel.onAction(ClassworkPageAction.OutstandingClicked)
                        }
                        1 -> {
                            viewModel.onAction(ClassworkPageAction.CompleteClicked)
                        }
                    }
                }

                // Unselect and reselect are ignored, so tapping the current tab again does not
                // reload.
                override fun onTabUnselected(tab: TabLayout.Tab) = Unit

                override fun onTabReselected(tab: TabLayout.Tab) = Unit
            })

            // Shows the chip with the selected subject's name while a subject filter is active,
            // and hides it otherwise.
            viewModel.uiState.observe(viewLifecycleOwner) { uiState ->
                if (uiState.isSubjectFiltered) {
                    binding.chip.isVisible = true
                    binding.chip.text = uiState.selectedSubject
                } else {
                    binding.chip.isVisible = false
                }
            }

            // The separate progress view follows isLoading from stateFlow, independent of the
            // swipe spinner above.
            viewModel.stateFlow.observeWithLifecycle(viewLifecycleOwner) { viewState ->
                binding.progress.isVisible = viewState.isLoading
            }

            viewModel.eventLiveData.observe(viewLifecycleOwner,
                EventObserver { event ->
                    when (event) {
                        is ViewModelEvent.AskDownloadPermission -> {
                            // Only AskDownloadPermission is handled here. Its permissions go to
                            // resultLauncher, whose callback starts the download.
                            resultLauncher.launch(event.permissions)
                        }

                        else -> Unit
                    }
                }
            )
        }


        // Registered outside the binding block, so errors still produce a snackbar, anchored on
        // requireView(), even when the binding is null.
        viewModel.eventFlow.observe(viewLifecycleOwner) { event ->
            when (event) {
                is ViewModelEvent.Error ->
                    Snackbar.make(requireView(), event.message, Snackbar.LENGTH_SHORT).show()

                else -> Unit
            }
        }
    }

    override fun onDestroyView() {
        // Clearing the adapter before dropping the binding unregisters the RecyclerView from the
        // long-lived adapter, so the old view is not kept reachable through it.
        _binding?.let { it.recyclerView.adapter = null }
        _binding = null
        super.onDestroyView()
    }
}
