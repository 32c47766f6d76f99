package com.branelor.pbis.behavior

import extensions.collectWithLifecycle
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.behavior.notes.BehaviorAdapter
import app.behavior.notes.NotesViewModel
import app.behavior.notes.StudentOverviewCollector
import app.behavior.notes.StudentOverviewRefreshCoroutine
import app.classwork.ui.RefreshListener
import com.branelor.core.ui.customviews.WaitListProgress
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import overview.LayoutBinder
import views.ViewLookup

/**
 * Overview tab: a pull-to-refresh notes list with a header card, backed by its own NotesViewModel.
 */
@AndroidEntryPoint
class StudentOverviewFragment : Hilt_StudentOverviewFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false: the fragment manager adds the returned view to the container.
        val view = inflater.inflate(2131558740, container, false)
        // Each required view is looked up in turn; the ID of the first missing one is reported.
        var id = 2131362143
        val contentLayout = ViewLookup.findChild(2131362143, view) as ConstraintLayout?
        if (contentLayout != null) {
            id = 2131362146
            val headerLayout = ViewLookup.findChild(2131362146, view) as ConstraintLayout?
            if (headerLayout != null) {
                id = 2131362245
                val cardView = ViewLookup.findChild(2131362245, view) as CardView?
                if (cardView != null) {
                    id = 2131362309
                    // Checked for presence only; neither this view nor the other unstored ones
                    // below is passed to the binding.
                    if (ViewLookup.findChild(2131362309, view) != null) {
                        id = 2131362535
                        val imageView = ViewLookup.findChild(2131362535, view) as ImageView?
                        if (imageView != null) {
                            id = 2131362901
                            if ((ViewLookup.findChild(2131362901, view) as AppCompatTextView?) != null) {
                                id = 2131362942
                                val recyclerView = ViewLookup.findChild(2131362942, view) as RecyclerView?
                                if (recyclerView != null) {
                                    // The root itself must be the SwipeRefreshLayout; because the
                                    // cast happens mid-lookup, a wrong root type throws
                                    // ClassCastException instead of the missing-view message.
                                    val refreshLayout = view as SwipeRefreshLayout
                                    id = 2131363085
                                    val firstText = ViewLookup.findChild(2131363085, view) as AppCompatTextView?
                                    if (firstText != null) {
                                        id = 2131363086
                                        if ((ViewLookup.findChild(2131363086, view) as CardView?) != null) {
                                            id = 2131363087
                                            val secondText =
                                                ViewLookup.findChild(2131363087, view) as AppCompatTextView?
                                            if (secondText != null) {
                                                id = 2131363205
                                                if ((ViewLookup.findChild(2131363205, view) as AppCompatTextView?) != null) {
                                                    id = 2131363233
                                                    if ((ViewLookup.findChild(2131363233, view) as AppCompatTextView?) != null) {
                                                        id = 2131363243
                                                        if ((ViewLookup.findChild(2131363243, view) as AppCompatTextView?) != null) {
                                                            id = 2131363565
                                                            val progress =
                                                                ViewLookup.findChild(2131363565, view) as WaitListProgress?
                                                            if (progress != null) {
                                                                // refreshLayout is passed twice: as the binding root
                                                                // and again as the refresh view.
                                                                binding = LayoutBinder(
                                                                    refreshLayout, contentLayout, headerLayout, cardView,
                                                                    imageView, recyclerView, refreshLayout, firstText,
                                                                    secondText, progress, 5
                                                                )
                                                                return refreshLayout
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
            }
        }
        // id holds the first ID not found, so the message names that view; the inflated view is
        // discarded.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        collectWithLifecycle(viewModel.state, viewLifecycleOwner, StudentOverviewCollector(this, null))
        binding?.let { binding ->
            adapter = BehaviorAdapter(BehaviorAdapter.REWARD_DIFF, 1)
            // Notes load each time the view is created, before the refresh coroutine starts.
            viewModel.loadNotes()
            viewLifecycleOwner.lifecycleScope.launch(
                block = StudentOverviewRefreshCoroutine(this@StudentOverviewFragment, binding, null)
            )
            (binding.vSrFeedRefresh as SwipeRefreshLayout).setOnRefreshListener(
                RefreshListener(25, this@StudentOverviewFragment)
            )
            (binding.vRvNotes as RecyclerView).adapter = adapter
        }
    }

    // Stops the refresh indicator, shows the content and hides the progress view.
    fun showLoadedContent() {
        (binding?.vSrFeedRefresh as SwipeRefreshLayout?)?.isRefreshing = false
        (binding?.vContainer as ConstraintLayout?)?.visibility = View.VISIBLE
        (binding?.vProgress as WaitListProgress?)?.visibility = View.GONE
    }

    /**
     * Set only once every required view is found; stays null if onCreateView throws.
     */
    var binding: LayoutBinder? = null
    /**
     * Scoped to this fragment, separate from BehaviorFragment's NotesViewModel.
     */
    val viewModel: NotesViewModel by viewModels(
        ownerProducer = { this }
    )
    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: BehaviorAdapter
}
