/*
 * Shows the student overview tab, whose root is a swipe-to-refresh container. onCreateView walks a
 * long chain of required views and throws, naming the first one missing. Some of these views are
 * only checked for presence; the rest go into a LayoutBinder. onViewCreated collects view-model
 * state, creates and attaches the adapter, requests notes and launches a coroutine that gets the
 * binding. It also connects the pull-to-refresh gesture to a RefreshListener. showLoadedContent
 * ends the loading state by stopping the spinner, showing the content container and hiding the
 * progress view. It reads `binding` through safe calls, so it does nothing while the binding is
 * null.
 */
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

@AndroidEntryPoint
class StudentOverviewFragment : Hilt_StudentOverviewFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated without attaching; the fragment framework adds the returned root.
        val view = inflater.inflate(R.layout.layout_binder_overview, container, false)
        // Each required view is looked up in turn; the ID of the first missing one is reported.
        var id = R.id.overviewContent
        val contentLayout = ViewLookup.findChild(R.id.overviewContent, view) as ConstraintLayout?
        if (contentLayout != null) {
            id = R.id.overviewHeader
            val headerLayout = ViewLookup.findChild(R.id.overviewHeader, view) as ConstraintLayout?
            if (headerLayout != null) {
                id = R.id.overviewCard
                val cardView = ViewLookup.findChild(R.id.overviewCard, view) as CardView?
                if (cardView != null) {
                    id = R.id.overviewCardContent
                    // The card content is only checked for presence; it is neither cast nor kept
                    // in the binding.
                    if (ViewLookup.findChild(R.id.overviewCardContent, view) != null) {
                        id = R.id.overviewImage
                        val imageView = ViewLookup.findChild(R.id.overviewImage, view) as ImageView?
                        if (imageView != null) {
                            id = R.id.overviewName
                            // The name text must exist but is not passed to the binding.
                            if ((ViewLookup.findChild(R.id.overviewName, view) as AppCompatTextView?) != null) {
                                id = R.id.overviewNotes
                                val recyclerView = ViewLookup.findChild(R.id.overviewNotes, view) as RecyclerView?
                                if (recyclerView != null) {
                                    // The root is cast here, part-way through the chain. If the
                                    // root is not a SwipeRefreshLayout, this throws a
                                    // ClassCastException before the remaining views are checked.
                                    val refreshLayout = view as SwipeRefreshLayout
                                    id = R.id.overviewFirstText
                                    val firstText = ViewLookup.findChild(R.id.overviewFirstText, view) as AppCompatTextView?
                                    if (firstText != null) {
                                        id = R.id.overviewSecondCard
                                        // The second card is required, but only its presence is
                                        // checked.
                                        if ((ViewLookup.findChild(R.id.overviewSecondCard, view) as CardView?) != null) {
                                            id = R.id.overviewSecondText
                                            val secondText =
                                                ViewLookup.findChild(R.id.overviewSecondText, view) as AppCompatTextView?
                                            if (secondText != null) {
                                                id = R.id.overviewFirstLabel
                                                // The two labels and the notes title are checked for
                                                // presence only and are not stored.
                                                if ((ViewLookup.findChild(R.id.overviewFirstLabel, view) as AppCompatTextView?) != null) {
                                                    id = R.id.overviewSecondLabel
                                                    if ((ViewLookup.findChild(R.id.overviewSecondLabel, view) as AppCompatTextView?) != null) {
                                                        id = R.id.overviewNotesTitle
                                                        if ((ViewLookup.findChild(R.id.overviewNotesTitle, view) as AppCompatTextView?) != null) {
                                                            id = R.id.overviewProgress
                                                            val progress =
                                                                ViewLookup.findChild(R.id.overviewProgress, view) as WaitListProgress?
                                                            if (progress != null) {
                                                                // The same SwipeRefreshLayout is passed as the first
                                                                // and the seventh argument, so both of those binding
                                                                // slots refer to the root view.
                                                                binding = LayoutBinder(
                                                                    refreshLayout, contentLayout, headerLayout, cardView,
                                                                    imageView, recyclerView, refreshLayout, firstText,
                                                                    secondText, progress, 5
                                                                )
                                                                // The refresh layout is the inflated root itself, so
                                                                // returning it returns the whole inflated view.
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
        // Reached only when a lookup returned null; `id` is then the first view that was not
        // found.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The state collector is given this fragment and is tied to the view's lifecycle owner.
        collectWithLifecycle(viewModel.state, viewLifecycleOwner, StudentOverviewCollector(this, null))
        binding?.let { binding ->
            adapter = BehaviorAdapter(BehaviorAdapter.REWARD_DIFF, 1)
            viewModel.loadNotes()
            // The coroutine runs in the view's lifecycle scope, so it is cancelled when the view
            // is destroyed.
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
     * Set only in onCreateView; showLoadedContent and onViewCreated read it.
     */
    var binding: LayoutBinder? = null
    /**
     * ownerProducer returns this fragment, so this tab has its own NotesViewModel.
     */
    val viewModel: NotesViewModel by viewModels(
        ownerProducer = { this }
    )
    /**
     * lateinit and assigned only in onViewCreated; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: BehaviorAdapter
}
