/*
 * Shows the unread announcements in a pull-to-refresh list and acts as a ProgressController for
 * refresh events. onCreateView checks and binds the header include, the loading include, the list
 * and the progress view. onViewCreated attaches the adapter, sends item taps to the view model,
 * and streams unread announcements into the list while the view is at least STARTED. A pull to
 * refresh goes through onRefreshing(false), while onRefreshing(true) opens the error dialog
 * instead.
 */
package com.branelor.notification.center.ui.announcements

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import announcementlist.AnnouncementsAdapter
import bindings.BannerBinding
import bindings.LoadingBinding
import com.branelor.core.ui.customviews.WaitListProgress
import dagger.hilt.android.AndroidEntryPoint
import filters.ActivityFilter
import includes.IncludeBinding
import kotlinx.coroutines.launch
import notificationcenter.ErrorDialogLauncher
import notificationcenter.NotificationCenterViewModel
import refresh.ProgressController
import views.ViewLookup

@AndroidEntryPoint
class NotificationCenterAnnouncementsFragment : Hilt_NotificationCenterAnnouncementsFragment(),
    ProgressController {

    lateinit var binding: BannerBinding

    val viewModel: NotificationCenterViewModel by viewModels()

    /**
     * Created on first use in onViewCreated and held by the fragment, so one adapter instance
     * outlives view recreation.
     */
    val adapter by lazy { AnnouncementsAdapter() }

    private var self: NotificationCenterAnnouncementsFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        self = this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = layoutInflater.inflate(R.layout.banner, container, false)
        // Id of the required child view being checked; reported if it is missing
        var missingId = R.id.announcementsHeader
        val header = ViewLookup.findChildById(R.id.announcementsHeader, view)
        if (header != null) {
            // The included header gets its own binding, which is handed to the banner binding.
            val headerBinding = IncludeBinding.bind(header)
            missingId = R.id.loading
            val loading = ViewLookup.findChildById(R.id.loading, view)
            if (loading != null) {
                // The loading include is bound only to confirm that it exists, and its binding is
                // not kept.
                LoadingBinding.bind(loading)
                missingId = R.id.rvAnnouncements
                val recyclerView = ViewLookup.findChildById(R.id.rvAnnouncements, view) as RecyclerView?
                if (recyclerView != null) {
                    // The root must be a SwipeRefreshLayout, because it fills both the root slot
                    // and the swipe-refresh slot of the binding.
                    val root = view as SwipeRefreshLayout
                    val progress = ViewLookup.findChildById(R.id.progress, view) as WaitListProgress?
                    if (progress != null) {
                        binding = BannerBinding(root, headerBinding, recyclerView, root, progress, 1)
                        return root
                    }
                    // Progress is checked after the list, so its id is recorded only once that
                    // lookup has failed.
                    missingId = R.id.progress
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = binding
        binding.root.announceForAccessibility(getString(R.string.announcements))
        val swipeRefreshLayout = binding.swipeRefreshLayout
        swipeRefreshLayout.setOnRefreshListener {
            // A swipe takes the false branch of onRefreshing, which is a plain reload. The spinner
            // is stopped at once instead of following the loading state.
            onRefreshing(false)
            swipeRefreshLayout.isRefreshing = false
        }
        binding.recyclerView.adapter = adapter
        adapter.setOnItemClickListener { announcement ->
            viewModel.openAnnouncement(announcement)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // repeatOnLifecycle cancels this collection below STARTED and restarts it on
                // return, so the list receives the latest value when the screen comes back.
                viewModel.unreadAnnouncements.collect {
                    adapter.submitList(it)
                }
            }
        }
    }

    override fun onRefreshing(refreshing: Boolean) {
        when (refreshing) {
            true -> {
                ErrorDialogLauncher.show(parentFragmentManager)
            }

            false -> {
                // With the All filter nothing extra is loaded. With Cleared, cleared announcements
                // are reloaded before the general refresh below.
                when (viewModel.activityFilter.value) {
                    ActivityFilter.All -> Unit
                    ActivityFilter.Cleared -> viewModel.loadClearedAnnouncements()
                }
                // The selection and ward fields are reset to empty strings before
                // refreshAnnouncements runs, so the refresh starts with no announcement or ward
                // chosen.
                viewModel.selectedAnnouncementId.value = ""
                viewModel.wards = ""
                viewModel.wardId = ""
                viewModel.refreshAnnouncements()
            }
        }
    }
}
