/*
 * Sets up the forms list screen: a paged RecyclerView filled through FormsAdapter, a
 * pull-to-refresh, a search box and a navigation hook. onCreateView wires each piece and starts
 * its collectors on the view's lifecycle scope, so they stop when the view is destroyed and start
 * again with the next view. The adapter and the collectors share one view model, and its
 * navigation commands drive the NavController.
 */
package com.branelor.media.sytalix.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.branelor.support.AppDataBridge
import app.media.NavigationCommand
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import sytalix.list.FormsAdapter
import sytalix.list.FormsV2ListViewModel
import sytalix.list.collectLoadStates
import sytalix.list.collectLoadingState
import sytalix.list.collectPagingData
import sytalix.list.collectWhenStarted
import sytalix.list.debouncedSearchQuery
import views.FormsV2ListBinding

/**
 * The school's Forms V2 section: the active forms, searched as the user types (after a pause) and
 * refreshed by a pull; a tapped form opens its details.
 */
class FormsV2ListFragment : Fragment() {
    /**
     * viewModels() reads defaultViewModelProviderFactory below the first time this is touched,
     * which happens in onCreateView when FormsAdapter is built.
     */
    val viewModel: FormsV2ListViewModel by viewModels()
    /**
     * Set anew in each onCreateView; touching it before the first view exists throws.
     */
    lateinit var adapter: FormsAdapter
    /**
     * Holds the pending search, so a new keystroke can cancel the one before it.
     */
    private var searchJob: Job? = null

    /**
     * Passes the host activity and the stock factory to AppDataBridge.factory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = AppDataBridge.factory(requireActivity(), super.defaultViewModelProviderFactory)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FormsV2ListBinding.inflate(inflater, container, false)
        adapter = FormsAdapter(viewModel)
        binding.rvFormsList.layoutManager = LinearLayoutManager(requireContext())
        binding.rvFormsList.adapter = adapter
        binding.swipeRefresh.setOnRefreshListener {
            // The spinner is hidden at once; progress is left to the load-state collectors.
            binding.swipeRefresh.isRefreshing = false
            adapter.refresh()
        }
        binding.etSearch.doAfterTextChanged { text ->
            searchJob?.cancel()
            // Cancelling first means only the latest text stays in flight: typing "ab" quickly
            // cancels the call for "a" and keeps the one for "ab".
            searchJob = viewLifecycleOwner.lifecycleScope.launch { debouncedSearchQuery(this@FormsV2ListFragment, text.toString()) }
        }
        with(viewLifecycleOwner.lifecycleScope) {
            launch { collectPagingData(this@FormsV2ListFragment) }
            launch { collectLoadStates(this@FormsV2ListFragment, binding) }
            launch { collectLoadingState(this@FormsV2ListFragment, binding) }
            launch { collectWhenStarted(this@FormsV2ListFragment, binding) }
            launch {
                // Only NavigationCommand.To moves the screen; any other command is ignored.
                viewModel.navigationCommands.collect { command ->
                    if (command is NavigationCommand.To) findNavController().navigate(command.directions)
                }
            }
        }
        return binding.root
    }
}
