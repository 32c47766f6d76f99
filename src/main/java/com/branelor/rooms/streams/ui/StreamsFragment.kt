/*
 * A fragment that inflates the streams screen, checks that each required child view is present,
 * and wraps them in an EventItemBinding. onViewCreated then uses that binding to wire the adapter,
 * click, refresh, scroll and tab listeners, and the observers and coroutine collectors of the view
 * model's state, events and data, all tied to the view lifecycle. The binding exists only from
 * onCreateView to onDestroyView; if it is null, none of that wiring runs except the event
 * collection. If the view model carries an announcement id, the fragment opens an announcement
 * detail dialog, and resetAnnouncementSelection clears that id so later views do not open the
 * dialog again.
 */
package com.branelor.rooms.streams.ui

import app.attachments.adapter.AttachmentsAdapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.classwork.ui.ActionDispatcher
import app.classwork.ui.RecyclerViewUpdateObserver
import callbacks.ResultDispatcher
import app.classwork.ui.TabSelectionListener

import app.news.adapter.ViewClickDispatcher

import com.branelor.core.ui.customviews.PermissionEmbedded
import com.branelor.core.ui.customviews.WaitListProgress
import com.branelor.core.ui.customviews.WaitProgress
import com.branelor.rooms.streams.ui.announcements.AnnouncementDetailFragment
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.chip.Chip
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textview.MaterialTextView

import dagger.hilt.android.AndroidEntryPoint

import databinding.EventItemBinding

import events.EventObserver

import analytics.tasks.AppUtils
import analytics.tasks.FlowCollectKt

import app.diff.FunctionWrapper

import kotlinx.coroutines.launch

import listeners.ProgressController

import app.media.PushNotificationPermissionObserver

import results.PermissionRequester
import results.ResultContract

import app.stream.AttachmentsNavigator
import app.stream.LifecycleCollector
import app.stream.PermissionSetupCollector
import app.stream.StreamBindingUpdater
import app.stream.StreamsActionHandler
import streams.StreamsContentCollector
import streams.StreamsEventCollector
import app.stream.StreamsScrollListener
import streams.StreamsStateCollector
import app.stream.StreamsViewModel
import streams.SubmitEmailAction

import views.ViewLookup

@AndroidEntryPoint
class StreamsFragment : Hilt_StreamsFragment(), ProgressController {

    /**
     * Scoped to this fragment by viewModels(), so it outlives view re-creation; it holds the
     * announcement id, the selected tab and the streams the UI observes.
     */
    val viewModel: StreamsViewModel by viewModels()
    /**
     * Set to this fragment in onCreate and handed to the announcement dialog as its
     * dialogListener.
     */
    private lateinit var listener: StreamsFragment
    /**
     * Assigned only in onViewCreated and only when the binding is non-null; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: AttachmentsAdapter
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    var binding: EventItemBinding? = null
    val items: ArrayList<Any> = ArrayList()
    /**
     * Registered in a property initializer, so registration happens while the fragment is being
     * constructed, before it is created, as registerForActivityResult requires.
     */
    val activityLauncher: PermissionRequester =
        registerForActivityResult(ResultContract(4), ResultDispatcher(21, this)) as PermissionRequester
    val backPressedCallback: PushNotificationPermissionObserver

    /**
     * Built in the constructor because the observer needs this fragment; the same handler instance
     * is passed for both of its handler parameters.
     */
    init {
        val handler = StreamsActionHandler(this, 3)
        backPressedCallback = PushNotificationPermissionObserver(this, handler, handler)
    }

    /**
     * Runs before onViewCreated, so listener is initialised by the time the announcement dialog is
     * given it.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        listener = this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false, so the container is left untouched and the host adds the returned
        // view itself.
        var view = layoutInflater.inflate(R.layout.fragment_streams, container, false)

        // Every child view is required; the first missing one is reported by its resource name.
        var id_appBarLayout = R.id.appBar
        // A view of the wrong type fails the cast with ClassCastException; only a view that is
        // absent reaches the null check.
        var appBarLayout_T = ViewLookup.findChildView(id_appBarLayout, view) as AppBarLayout?
        if (appBarLayout_T == null) {
            // getResourceName gives the full "package:id/name" form, for example a message ending
            // in ":id/appBar".
            throw NullPointerException("Missing required view with ID: ".plus(
                view.resources.getResourceName(id_appBarLayout)))
        }
        var id_chip_announcement = R.id.chip
        var chipAnnouncement_x = ViewLookup.findChildView(id_chip_announcement, view) as Chip?
        if (chipAnnouncement_x == null) {
            throw NullPointerException("Missing required view with ID: ".plus(
                view.resources.getResourceName(id_chip_announcement)))
        }
        var id_constraint_header = R.id.constraintHeader
        var constraintHeader_m = ViewLookup.findChildView(id_constraint_header, view) as ConstraintLayout?
        if (constraintHeader_m == null) {
            throw NullPointerException("Missing required view with ID: ".plus(
                view.resources.getResourceName(id_constraint_header)))
        }
        var id_constraint_header2 = R.id.constraintHeader2
        var constraintHeader_m2 = ViewLookup.findChildView(id_constraint_header2, view) as ConstraintLayout?
        if (constraintHeader_m2 == null) {
            throw NullPointerException("Missing required view with ID: ".plus(
                view.resources.getResourceName(id_constraint_header2)))
        }
        var id_empty_img = R.id.emptyStateImage
        var emptyImg_m = ViewLookup.findChildView(id_empty_img, view) as ImageView?
        if (emptyImg_m == null) {
            throw NullPointerException("Missing required view with ID: ".plus(
                view.resources.getResourceName(id_empty_img)))
        }
        var id_header_chip_container = R.id.llEmptyClass
        var headerChipContainer_m = ViewLookup.findChildView(id_header_chip_container, view) as LinearLayout?
        if (headerChipContainer_m == null) {
            throw NullPointerException("Missing required view with ID: ".plus(
                view.resources.getResourceName(id_header_chip_container)))
        }
        var id_permission_header = R.id.permissionEmbedded
        var permissionHeader_m = ViewLookup.findChildView(id_permission_header, view) as PermissionEmbedded?
        if (permissionHeader_m == null) {
            throw NullPointerException("Missing required view with ID: ".plus(
                view.resources.getResourceName(id_permission_header)))
        }
        var id_progress_header = R.id.waitProgress
        var progressHeader_m = ViewLookup.findChildView(id_progress_header, view) as WaitProgress?
        if (progressHeader_m == null) {
            throw NullPointerException("Missing required view with ID: ".plus(
                view.resources.getResourceName(id_progress_header)))
        }
        var id_stream_list = R.id.streamList
        var streamList_m = ViewLookup.findChildView(id_stream_list, view) as RecyclerView?
        if (streamList_m == null) {
            throw NullPointerException("Missing required view with ID: ".plus(
                view.resources.getResourceName(id_stream_list)))
        }
        var id_stream_refresh = R.id.streamRefresh
        var streamRefresh_m = ViewLookup.findChildView(id_stream_refresh, view) as SwipeRefreshLayout?
        if (streamRefresh_m == null) {
            throw NullPointerException("Missing required view with ID: ".plus(
                view.resources.getResourceName(id_stream_refresh)))
        }
        var id_tab_stream = R.id.tabStream
        var tabStream_m = ViewLookup.findChildView(id_tab_stream, view) as TabLayout?
        if (tabStream_m == null) {
            throw NullPointerException("Missing required view with ID: ".plus(
                view.resources.getResourceName(id_tab_stream)))
        }
        var id_txt_header_title = R.id.emptyMessage
        var headerTitle_m = ViewLookup.findChildView(id_txt_header_title, view) as TextView?
        if (headerTitle_m == null) {
            throw NullPointerException("Missing required view with ID: ".plus(
                view.resources.getResourceName(id_txt_header_title)))
        }
        var id_txt_stream_name = R.id.streamName
        var streamNameM = ViewLookup.findChildView(id_txt_stream_name, view) as MaterialTextView?
        if (streamNameM == null) {
            throw NullPointerException("Missing required view with ID: ".plus(
                view.resources.getResourceName(id_txt_stream_name)))
        }
        var id_txt_tag_name = R.id.infoText
        var tagName_m = ViewLookup.findChildView(id_txt_tag_name, view) as MaterialTextView?
        if (tagName_m == null) {
            throw NullPointerException("Missing required view with ID: ".plus(
                view.resources.getResourceName(id_txt_tag_name)))
        }
        var id_txt_tag_value = R.id.emptyStateMessage
        var tagValue_m = ViewLookup.findChildView(id_txt_tag_value, view) as MaterialTextView?
        if (tagValue_m == null) {
            throw NullPointerException("Missing required view with ID: ".plus(
                view.resources.getResourceName(id_txt_tag_value)))
        }
        var id_wait_list_progress = R.id.progress
        var waitListProgress_x = ViewLookup.findChildView(id_wait_list_progress, view) as WaitListProgress?
        if (waitListProgress_x == null) {
            throw NullPointerException("Missing required view with ID: ".plus(
                view.resources.getResourceName(id_wait_list_progress)))
        }

        // The app bar and both header layouts are checked above but are not arguments here; the
        // other views are passed by position, so their order must match EventItemBinding's
        // constructor, and the root cast fails if the layout root is not a CoordinatorLayout.
        binding = EventItemBinding(
            view as CoordinatorLayout,
            chipAnnouncement_x,
            emptyImg_m,
            headerChipContainer_m,
            permissionHeader_m,
            progressHeader_m,
            streamList_m,
            streamRefresh_m,
            tabStream_m,
            headerTitle_m,
            streamNameM,
            tagValue_m,
            waitListProgress_x
        )
        // Returns the same root view the binding wraps.
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Uses the fragment's own lifecycle, not the view's, and LifecycleRegistry keeps one entry
        // per observer, so adding it again on a later view does not register it twice.
        lifecycle.addObserver(backPressedCallback)

        // Read from the view model, so it survives view re-creation until
        // resetAnnouncementSelection clears it.
        var openAnnouncementId = viewModel.announcementId
        // A null or empty id means there is nothing to open. While the id stays set, every new
        // view opens the detail again unless one is already shown; resetAnnouncementSelection
        // clears it.
        if (openAnnouncementId != null && openAnnouncementId.length > 0 &&
            parentFragmentManager.findFragmentByTag(AnnouncementDetailFragment::class.simpleName) == null) {
            // Open the announcement this screen was started for.
            val manager = parentFragmentManager
            // The dialog's listener is this same fragment, assigned in onCreate.
            val currentFragment = listener
            val newFragment = AnnouncementDetailFragment()
            newFragment.announcementId = openAnnouncementId
            newFragment.extraText = ""
            newFragment.sourceId = null
            newFragment.dialogListener = currentFragment
            // The simple class name is the same tag checked above; show commits asynchronously, so
            // that lookup sees the dialog only once the transaction has run.
            newFragment.show(manager, AnnouncementDetailFragment::class.simpleName)
        }

        // Replaced on each view creation, so the view model's refresh handler refers to this
        // fragment.
        viewModel.refresh = StreamsActionHandler(this, 0)

        // The local copy gives a smart cast and lets every listener and collector below keep the
        // same binding after the property is nulled in onDestroyView.
        var bindingFinal = binding
        if (bindingFinal != null) {
            (bindingFinal.rootLayout as CoordinatorLayout).announceForAccessibility(
                getString(R.string.stream_screen_announcement)
            )

            // A new adapter is made for each view, since the RecyclerView it serves is new as
            // well.
            var adapterToUse: AttachmentsAdapter = AttachmentsAdapter(
                viewModel,
                AttachmentsNavigator(this),
                StreamsActionHandler(this, 1)
            )
            // Registered before the adapter is attached, so the first data change after setAdapter
            // is already observed.
            adapterToUse.registerAdapterDataObserver(RecyclerViewUpdateObserver(4, bindingFinal))
            adapter = adapterToUse
            (bindingFinal.streamList as RecyclerView).setAdapter(adapterToUse)
            (bindingFinal.streamList as RecyclerView).addOnScrollListener(
                StreamsScrollListener(
                    bindingFinal,
                    this
                )
            )

            // Runs in the view lifecycle scope, so the collector is cancelled together with this
            // view.
            viewLifecycleOwner.lifecycleScope.launch(
                block = StreamsContentCollector(bindingFinal, view, this, null)
            )

            (bindingFinal.chipAnnouncement as Chip).setOnClickListener(ViewClickDispatcher(7, this))
            // The listener is given the refresh layout itself, as well as this fragment.
            val refreshLayout = bindingFinal.streamRefresh as SwipeRefreshLayout
            refreshLayout.setOnRefreshListener(
                ActionDispatcher(15, refreshLayout, this)
            )

            // Observed with viewLifecycleOwner, so the state collection stops once the view is
            // destroyed.
            AppUtils.observeWithLifecycle(
                viewModel.streamsState,
                viewLifecycleOwner,
                action = StreamsStateCollector(bindingFinal, null)
            )

            // The tab is selected before the listener is added, so restoring the saved position
            // does not fire the listener; getTabAt returns null for an index out of range, for
            // example 5 with three tabs, and then nothing is selected.
            val selectedTab = viewModel.selectedTabPosition
            val tabLayout = bindingFinal.tabStream as TabLayout
            tabLayout.getTabAt(selectedTab)?.select()
            tabLayout.addOnTabSelectedListener(
                TabSelectionListener(
                    2,
                    this
                )
            )

            // launchWhenStarted suspends the block while the view lifecycle is below STARTED and
            // cancels it when the lifecycle is destroyed.
            viewLifecycleOwner.lifecycleScope.launchWhenStarted(
                PermissionSetupCollector(
                    bindingFinal,
                    this,
                    null
                )
            )

            // List events go to this action together with the same binding.
            AppUtils.observeWithLifecycle(
                viewModel.listEvents,
                viewLifecycleOwner,
                action = SubmitEmailAction(bindingFinal, null)
            )

            // LiveData observers bound to viewLifecycleOwner are removed when the view is
            // destroyed, so re-creating the view does not stack observers.
            viewModel.eventData.observe(
                viewLifecycleOwner,
                EventObserver(
                    StreamsActionHandler(this, 2)
                )
            )

            // The same binding updater kind serves both streamsData and updatesData; only its last
            // argument differs, 0 here and 1 below.
            viewModel.streamsData.observe(
                viewLifecycleOwner,
                FunctionWrapper(
                    11,
                    StreamBindingUpdater(bindingFinal, this, 0)
                )
            )

            // Cancelled when the view lifecycle ends, together with this view and its binding.
            viewLifecycleOwner.lifecycleScope.launch(
                block = LifecycleCollector(bindingFinal, this, null)
            )

            // Receives updatesData through the same kind of wrapper, with mode 1.
            viewModel.updatesData.observe(
                viewLifecycleOwner,
                FunctionWrapper(
                    11,
                    StreamBindingUpdater(bindingFinal, this, 1)
                )
            )
        }

        // Collected outside the binding check, so events are still handled even when the binding
        // is null.
        val actionItem = viewModel.events
        val viewOwner = viewLifecycleOwner
        // Uses the view lifecycle owner, so collection ends when the view does.
        FlowCollectKt.collectWithLifecycle(actionItem, viewOwner, StreamsEventCollector(this, null))
    }

    /**
     * Clearing the binding releases the views; the collectors and observers tied to the view
     * lifecycle stop at the same point, while the locals captured above keep their own reference.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Any code reading binding after this point sees null and must check for it.
        binding = null
    }

    /**
     * Both copies are cleared: the property for this view model instance and the saved-state entry
     * for restoration. Because the saved value is "", it fails the length check in onViewCreated,
     * so the dialog is not reopened.
     */
    override fun resetAnnouncementSelection(isAlreadyRead: Boolean) {
        val vm = viewModel
        vm.announcementId = null
        vm.stateHandle.set("announcementId", "")
    }
}
