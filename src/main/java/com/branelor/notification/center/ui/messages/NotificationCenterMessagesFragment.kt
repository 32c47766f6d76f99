/*
 * Shows the notification center's message threads in a pull-to-refresh list. onCreateView checks
 * and binds the empty-state include, the loading include, the list and the progress view.
 * onViewCreated attaches the adapter, sends taps to openThread, and starts coroutines in the view
 * lifecycle scope. These coroutines push threads into the list, keep the refresh spinner in step
 * with loading, redraw rows when the activity filter changes, and load threads for the ward
 * selected in the activity-scoped SearchViewModel. The collectors run until the view is destroyed
 * instead of pausing when the fragment leaves STARTED.
 */
package com.branelor.notification.center.ui.messages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import bindings.BannerBinding
import bindings.LoadingBinding
import com.branelor.core.ui.customviews.WaitListProgress
import dagger.hilt.android.AndroidEntryPoint
import includes.IncludeBinding
import kotlinx.coroutines.launch
import messages.MessageAdapter
import messages.MessagesFlowSubscriber
import messages.MessagesStateObserver
import messages.MessageFragmentProvider
import app.auth.login.ModuleDispatcher
import notificationcenter.NotificationCenterViewModel
import app.media.SearchViewModel
import views.ViewLookup

@AndroidEntryPoint
class NotificationCenterMessagesFragment : Hilt_NotificationCenterMessagesFragment() {

    val viewModel: NotificationCenterViewModel by viewModels()

    /**
     * Scoped to the activity, so selectedWardId is shared with anything else that gets this view
     * model from the same activity.
     */
    val threadViewModel: SearchViewModel by activityViewModels()

    lateinit var binding: BannerBinding

    var moduleDispatcher: ModuleDispatcher? = null

    internal val adapter: MessageAdapter by lazy {
        // Built on first use by invoking a MessageFragmentProvider for this fragment and casting
        // the result to MessageAdapter.
        MessageFragmentProvider(this, 1)() as MessageAdapter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.notification_center_messages, container, false)
        // Id of the required child view being checked; reported if it is missing
        var missingId = R.id.messagesEmptyState
        // Although it is named header, this is the empty-state include, and it fills the binding's
        // header slot.
        val header = ViewLookup.findChildById(R.id.messagesEmptyState, view)
        if (header != null) {
            val headerBinding = IncludeBinding.bind(header)
            missingId = R.id.loading
            val loading = ViewLookup.findChildById(R.id.loading, view)
            if (loading != null) {
                LoadingBinding.bind(loading)
                missingId = R.id.rvNotificationMessages
                val recyclerView = ViewLookup.findChildById(R.id.rvNotificationMessages, view) as RecyclerView?
                if (recyclerView != null) {
                    val root = view as SwipeRefreshLayout
                    val progress = ViewLookup.findChildById(R.id.progress, view) as WaitListProgress?
                    if (progress != null) {
                        binding = BannerBinding(root, headerBinding, recyclerView, root, progress, 0)
                        return root
                    }
                    // Reported only after the progress lookup fails, since the list and the root
                    // were already found.
                    missingId = R.id.progress
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = binding
        val swipeRefreshLayout = binding.swipeRefreshLayout
        swipeRefreshLayout.setOnRefreshListener {
            // The spinner is stopped right away, but the isLoading collector below sets it again
            // on every emission.
            viewModel.refreshMessages()
            swipeRefreshLayout.isRefreshing = false
        }
        binding.recyclerView.adapter = adapter
        adapter.setOnItemClickListener { thread ->
            viewModel.openThread(thread)
        }
        val scope = viewLifecycleOwner.lifecycleScope
        scope.launch {
            viewModel.threads.collect { adapter.submitList(it) }
        }
        // A failed load offers the error dialog; the empty state and progress follow the list's loads.
        scope.launch { MessagesFlowSubscriber(this@NotificationCenterMessagesFragment).subscribe() }
        scope.launch { MessagesStateObserver(this@NotificationCenterMessagesFragment).observe() }
        scope.launch {
            // The spinner mirrors every isLoading emission, whatever started the load.
            viewModel.isLoading.collect { this@NotificationCenterMessagesFragment.binding.swipeRefreshLayout.isRefreshing = it }
        }
        scope.launch {
            // This only redraws rows. The list content itself is replaced by the threads collector
            // above.
            viewModel.activityFilter.collect { adapter.notifyDataSetChanged() }
        }
        scope.launch {
            // Each emitted ward id triggers loadWardThreads, the same call the bottom sheet makes
            // when its dialog is built.
            threadViewModel.selectedWardId.collect { viewModel.loadWardThreads(it) }
        }
    }

}
