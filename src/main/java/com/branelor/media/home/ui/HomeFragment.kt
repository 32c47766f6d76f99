/*
 * Builds and runs the home screen. onCreateView inflates the layout, checks that every required
 * child exists and packs them into a binding. onViewCreated then wires view-model streams, the
 * notification-permission prompts and pull-to-refresh to that binding. The binding is the shared
 * state: it is null before the view exists and after onDestroyView, so each binding?. call becomes
 * a no-op outside that window. onCreateView must succeed first; if the binding is null,
 * onViewCreated skips all of its view wiring.
 */
package com.branelor.media.home.ui

import databinding.FragmentHomeBinding
import analytics.tasks.AppUtils.areNotificationsEnabled as areNotificationsAllowed
import flows.collectFlow
import extensions.collectWithLifecycle as observeFlow
import home.NewsViewModel as ReportMessageState
import app.media.PushNotificationPermissionObserver
import app.media.SearchViewModel
import views.ViewFinder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.NotificationManagerCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.branelor.core.ui.customviews.PermissionEmbedded
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textview.MaterialTextView
import dagger.hilt.android.AndroidEntryPoint
import home.HomeCallback
import home.notificationPrompt
import kotlinx.coroutines.launch

@AndroidEntryPoint
class HomeFragment : Hilt_HomeFragment() {

    /**
     * Activity-scoped, so any other fragment of the same activity that asks for it gets this same
     * instance; every refresh path here goes through its launchRefresh.
     */
    private val permissionViewModel: SearchViewModel by activityViewModels()
    /**
     * Fragment-scoped; it survives view recreation and lasts as long as the fragment.
     */
    val homeViewModel: ReportMessageState by viewModels()

    /**
     * Set only in onCreateView and cleared in onDestroyView; read it with ?. from any code that
     * can run outside that span.
     */
    var binding: FragmentHomeBinding? = null
    /**
     * The answer goes to HomeCallback kind 0 (allowed: the permission views hide; refused: the
     * refusal is counted); a refusal also launches a refresh.
     */
    val adapter = PushNotificationPermissionObserver(
        this,
        HomeCallback(this, 0),
        { HomeCallback(this, 0)(it); permissionViewModel.launchRefresh() }
    )

    /**
     * Returns the root only when every lookup succeeds; otherwise it throws instead of returning a
     * partial view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false, so the container only supplies layout params and the view is
        // attached later by the fragment system.
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        // Each required child is looked up in turn; the first missing one is reported by its id.
        var id = R.id.appBar
        // The labelled run exists so that return@bind leaves only the lambda and falls through to
        // the throw below. Because run is inline, return root returns from onCreateView itself. id
        // still holds the last id tried, and that is the one reported.
        run bind@{
            ViewFinder.findChildViewById(id, view) as AppBarLayout? ?: return@bind
            id = R.id.home_header_block
            val constraintLayout1 = ViewFinder.findChildViewById(id, view) as ConstraintLayout? ?: return@bind
            id = R.id.home_permission_block
            val constraintLayout2 = ViewFinder.findChildViewById(id, view) as ConstraintLayout? ?: return@bind
            id = R.id.home_news_block
            val constraintLayout3 = ViewFinder.findChildViewById(id, view) as ConstraintLayout? ?: return@bind
            id = R.id.home_events_block
            val constraintLayout4 = ViewFinder.findChildViewById(id, view) as ConstraintLayout? ?: return@bind
            id = R.id.home_school_block
            val constraintLayout5 = ViewFinder.findChildViewById(id, view) as ConstraintLayout? ?: return@bind
            // This cast is unchecked; a root of another type fails with ClassCastException, not
            // with the missing-view error.
            val root = view as CoordinatorLayout
            id = R.id.emptyStateImage
            val imageView = ViewFinder.findChildViewById(id, view) as ImageView? ?: return@bind
            id = R.id.home_scroll
            // The result is discarded: this view must exist, but it is not passed into the
            // binding.
            ViewFinder.findChildViewById(id, view) as NestedScrollView? ?: return@bind
            id = R.id.home_school_logo
            val logoImageView = ViewFinder.findChildViewById(id, view) as ImageView? ?: return@bind
            id = R.id.home_permission_prompt
            val permissionEmbedded = ViewFinder.findChildViewById(id, view) as PermissionEmbedded? ?: return@bind
            id = R.id.home_permission_prompt_secondary
            val secondaryPermissionEmbedded =
                ViewFinder.findChildViewById(id, view) as PermissionEmbedded? ?: return@bind
            id = R.id.home_news_list
            val recyclerView1 = ViewFinder.findChildViewById(id, view) as RecyclerView? ?: return@bind
            id = R.id.home_events_list
            val recyclerView2 = ViewFinder.findChildViewById(id, view) as RecyclerView? ?: return@bind
            id = R.id.home_swipe_refresh
            val swipeRefreshLayout = ViewFinder.findChildViewById(id, view) as SwipeRefreshLayout? ?: return@bind
            id = R.id.home_tabs
            val tabLayout = ViewFinder.findChildViewById(id, view) as TabLayout? ?: return@bind
            id = R.id.toolbar
            val toolbar = ViewFinder.findChildViewById(id, view) as MaterialToolbar? ?: return@bind
            id = R.id.home_title
            val textView1 = ViewFinder.findChildViewById(id, view) as MaterialTextView? ?: return@bind
            id = R.id.home_title_extra
            ViewFinder.findChildViewById(id, view) as MaterialTextView? ?: return@bind
            id = R.id.home_school_name
            val textView2 = ViewFinder.findChildViewById(id, view) as MaterialTextView? ?: return@bind
            id = R.id.home_news_title
            val textView3 = ViewFinder.findChildViewById(id, view) as MaterialTextView? ?: return@bind
            id = R.id.home_news_extra
            ViewFinder.findChildViewById(id, view) as MaterialTextView? ?: return@bind
            id = R.id.home_events_title
            val textView4 = ViewFinder.findChildViewById(id, view) as MaterialTextView? ?: return@bind
            id = R.id.home_events_extra
            ViewFinder.findChildViewById(id, view) as MaterialTextView? ?: return@bind
            id = R.id.home_news_see_all
            val textView5 = ViewFinder.findChildViewById(id, view) as MaterialTextView? ?: return@bind
            id = R.id.home_events_see_all
            val textView6 = ViewFinder.findChildViewById(id, view) as MaterialTextView? ?: return@bind
            id = R.id.home_label_news
            ViewFinder.findChildViewById(id, view) as TextView? ?: return@bind
            id = R.id.home_label_events
            ViewFinder.findChildViewById(id, view) as TextView? ?: return@bind
            id = R.id.home_divider_news
            // There is no cast here, so any View type is accepted and only its presence is
            // checked.
            ViewFinder.findChildViewById(id, view) ?: return@bind
            id = R.id.home_divider_events
            ViewFinder.findChildViewById(id, view) ?: return@bind
            // Arguments are positional and many share a type (five ConstraintLayouts, six
            // MaterialTextViews). Swapping two of them still compiles but binds the wrong view.
            binding = FragmentHomeBinding(
                root, constraintLayout1, constraintLayout2, constraintLayout3, constraintLayout4,
                constraintLayout5, imageView, logoImageView, permissionEmbedded, secondaryPermissionEmbedded,
                recyclerView1, recyclerView2, swipeRefreshLayout, tabLayout, toolbar, textView1, textView2,
                textView3, textView4, textView5, textView6
            )
            return root
        }
        // This gives the full name in package:id/entry form. For example, a missing home_tabs
        // yields "Missing required view with ID: <package>:id/home_tabs".
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Each call also launches a refresh, even when there is no binding. Once the view is gone,
     * only the refresh happens.
     */
    fun hidePermissionViews() {
        permissionViewModel.launchRefresh()
        binding?.secondaryPermissionEmbedded?.visibility = View.GONE
        binding?.permissionEmbedded?.visibility = View.GONE
    }

    /**
     * Dropping the binding stops the fragment from holding views after they are destroyed; later
     * binding?. calls then do nothing.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The observer is tied to the fragment's lifecycle, not the view's, so it keeps running
        // across view recreation.
        lifecycle.addObserver(adapter)

        // Every emission, whatever its value, hides both prompts and launches a refresh.
        observeFlow(homeViewModel.events, viewLifecycleOwner) { hidePermissionViews() }

        // Everything below depends on onCreateView having set the binding.
        binding?.let { binding ->
            viewLifecycleOwner.lifecycleScope.launch {
                binding.secondaryPermissionEmbedded.visibility = View.GONE
            }
            // Read once, when the view is created. A change in system settings is not seen here
            // until the view is created again.
            val notificationsEnabled = areNotificationsAllowed(NotificationManagerCompat.from(requireActivity()))
            viewLifecycleOwner.lifecycleScope.launch {
                // Refused: the prompt shows until the third refusal (notificationPrompt, HomeCallback kind 0).
                if (notificationsEnabled) hidePermissionViews() else notificationPrompt(this@HomeFragment, false)
            }
            // The spinner stops on a content update or a status update, whichever comes first.
            // Either one ends a refresh started by the swipe listener below.
            homeViewModel.content.observe(viewLifecycleOwner) {
                binding.swipeRefreshLayout.isRefreshing = false
            }
            homeViewModel.status.observe(viewLifecycleOwner) {
                binding.swipeRefreshLayout.isRefreshing = false
            }
            // Pull-to-refresh uses the same activity-scoped refresh as the permission paths; the
            // observers above turn the spinner off.
            binding.swipeRefreshLayout.setOnRefreshListener { permissionViewModel.launchRefresh() }
            // Only visibility is set here: a null URL hides the logo and any other value shows it.
            // This code does not load the image.
            binding?.logoImageView?.let { logoImageView ->
                collectFlow(homeViewModel.logoUrl, viewLifecycleOwner) { logoUrl ->
                    logoImageView.visibility = if (logoUrl == null) View.GONE else View.VISIBLE
                }
            }
        }

    }

}
