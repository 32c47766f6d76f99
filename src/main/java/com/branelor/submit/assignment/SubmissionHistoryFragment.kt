/*
 * Shows the submission history as a list. onCreateView inflates the layout and checks its required
 * children before building the binding. onViewCreated attaches a PreviewAdapter built on the view
 * model, wires the back arrow and feeds each state emission into the adapter. Collection runs in
 * the view lifecycle's scope and restarts at each STARTED, and the binding exists only between
 * onCreateView and onDestroyView.
 */
package com.branelor.submit.assignment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import app.submit.assignment.PreviewAdapter
import app.submit.assignment.SubmissionHistoryViewModel
import flow.launchAndCollectFlowLatest
import app.ui.binding.ToolbarLayoutBinding
import views.ViewFinder

@AndroidEntryPoint
class SubmissionHistoryFragment : Hilt_SubmissionHistoryFragment() {

    /**
     * Scoped to the fragment, so the same view model and its state survive view recreation.
     */
    val viewModel by viewModels<SubmissionHistoryViewModel>()
    /**
     * Assigned in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: PreviewAdapter
    /**
     * Null outside the span between onCreateView and onDestroyView; the !! uses below depend on
     * that span.
     */
    private var binding: ToolbarLayoutBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.toolbar_layout, container, false)
        // Each required child is looked up in turn; the id of the first missing one is reported.
        var missingId = R.id.appBar
        if (ViewFinder.findChildViewById<AppBarLayout>(R.id.appBar, view) != null) {
            missingId = R.id.listFrame
            if (ViewFinder.findChildViewById<ConstraintLayout>(R.id.listFrame, view) != null) {
                missingId = R.id.contentContainer
                val recyclerView = ViewFinder.findChildViewById<RecyclerView>(R.id.contentContainer, view)
                if (recyclerView != null) {
                    missingId = R.id.toolbar
                    val toolbar = ViewFinder.findChildViewById<MaterialToolbar>(R.id.toolbar, view)
                    if (toolbar != null) {
                        binding = ToolbarLayoutBinding(view as CoordinatorLayout, recyclerView, toolbar, 0)
                        return binding!!.root
                    }
                }
            }
        }
        // missingId holds the first lookup that returned null, and that id is the one named in the
        // message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A new adapter is made for each view, because the previous RecyclerView is gone after
        // onDestroyView.
        adapter = PreviewAdapter(viewModel)
        binding!!.apply {
            // Announced to accessibility services when the screen's view is set up.
            root.announceForAccessibility(getString(R.string.submission_history))
            toolbar.setNavigationOnClickListener {
                findNavController().navigateUp()
            }
            recyclerView.adapter = adapter
        }
        // repeatOnLifecycle cancels this block when the view stops and relaunches it at the next
        // STARTED; collectLatest also cancels a block that hasn't finished when a newer list
        // arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collectLatest { histories ->
                    adapter.submitList(histories)
                    binding!!.apply {
                        // Requests a scroll toward the end of the newly submitted list, using the
                        // list's size as the target position.
                        recyclerView.smoothScrollToPosition(histories.size)
                    }
                }
            }
        }
        viewModel.state.launchAndCollectFlowLatest(viewLifecycleOwner) { }
    }
}
