/*
 * Inflates the activity-log layout, checks that each required child view exists, and wraps those
 * views in an ActivityLogBinding kept in `binding`. If a view is missing, creation stops with a
 * NullPointerException that names it. Once the view exists, onViewCreated starts collecting the
 * view model's state, builds the adapter, asks the view model to load notes and only then attaches
 * the adapter to the notes list. The `adapter` field is assigned only in that step, so it is unset
 * until onViewCreated has run.
 */
package com.branelor.pbis.behavior

import extensions.collectWithLifecycle
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.behavior.notes.ActivityLogStateCollector
import app.behavior.notes.BehaviorAdapter
import app.behavior.notes.LifecycleStartCollector
import app.behavior.notes.NotesViewModel
import com.branelor.core.ui.customviews.WaitListProgress
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import layouts.ActivityLogBinding
import views.ViewLookup

@AndroidEntryPoint
class BehaviorActivityLogFragment : Hilt_BehaviorActivityLogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false, so the fragment framework, not this call, adds the returned view
        // to the container.
        val view = inflater.inflate(R.layout.activity_log_notes, container, false)
        // Each required view is looked up in turn; the ID of the first missing one is reported.
        var id = R.id.activityLogContent
        val layout = ViewLookup.findChild(R.id.activityLogContent, view) as ConstraintLayout?
        if (layout != null) {
            id = R.id.activityLogNotes
            val recyclerView = ViewLookup.findChild(R.id.activityLogNotes, view) as RecyclerView?
            if (recyclerView != null) {
                id = R.id.activityLogFirstText
                val firstText = ViewLookup.findChild(R.id.activityLogFirstText, view) as AppCompatTextView?
                if (firstText != null) {
                    id = R.id.activityLogSecondText
                    val secondText = ViewLookup.findChild(R.id.activityLogSecondText, view) as AppCompatTextView?
                    if (secondText != null) {
                        id = R.id.activityLogProgress
                        val progress = ViewLookup.findChild(R.id.activityLogProgress, view) as WaitListProgress?
                        if (progress != null) {
                            // This cast assumes the layout's top element is a NestedScrollView;
                            // any other root fails here with a ClassCastException rather than the
                            // NullPointerException below.
                            val root = view as NestedScrollView
                            binding = ActivityLogBinding(root, layout, recyclerView, firstText, secondText, progress, 10)
                            return root
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the numeric ID into its
        // full resource name for the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // State collection is handed the view's lifecycle owner rather than the fragment, and it
        // starts before the binding check below.
        collectWithLifecycle(viewModel.state, viewLifecycleOwner, ActivityLogStateCollector(this, null))
        // onCreateView either sets `binding` or throws, so after a normal creation this block
        // runs.
        binding?.let { binding ->
            adapter = BehaviorAdapter(BehaviorAdapter.TIME_AGO_DIFF, 0)
            // Loading is requested before the adapter is attached at the end of this block.
            viewModel.loadNotes()
            viewLifecycleOwner.lifecycleScope.launch {
                LifecycleStartCollector(this@BehaviorActivityLogFragment)
            }
            (binding.vRvNotes as RecyclerView).adapter = adapter
        }
    }

    var binding: ActivityLogBinding? = null
    /**
     * ownerProducer returns this fragment, so this NotesViewModel is scoped to this tab fragment
     * and is not shared with the parent BehaviorFragment.
     */
    val viewModel: NotesViewModel by viewModels(
        ownerProducer = { this }
    )
    /**
     * lateinit: reading it before onViewCreated assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: BehaviorAdapter
}
