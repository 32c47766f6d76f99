/*
 * Shows a read-only preview of an assignment that arrives through navigation arguments.
 * onCreateView inflates the layout, checks that each required child exists and builds the binding.
 * onViewCreated then fills the toolbar, due date, instructions and attachments from those
 * arguments and wires the click handlers. The binding lives only between onCreateView and
 * onDestroyView, so onViewCreated and collapseSections, which dereference it with !!, must run
 * inside that window. Clicks on the instructions, the attachments list and the navigation icon all
 * go through collapseSections, and the navigation icon then pops the back stack.
 */
package com.branelor.submit.assignment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.branelor.attachments.expandable.list.ExpandableAttachmentList
import com.branelor.core.ui.customviews.ExpandableTextView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton

import dagger.hilt.android.AndroidEntryPoint

import app.submit.assignment.AssignmentViewModel
import app.submit.assignment.PreviewGoogleClassroomFragmentArgs
import app.submit.assignment.PreviewClickListener
import databinding.ChatItemBinding
import flow.launchAndCollectFlowLatest
import text.hasText
import views.ViewFinder

@AndroidEntryPoint
class PreviewGoogleClassroomFragment : Hilt_PreviewGoogleClassroomFragment() {
    /**
     * Holds the checked child views of the current view only; it is null before onCreateView
     * succeeds and after onDestroyView, and any !! access outside that span throws.
     */
    private var binding: ChatItemBinding? = null
    /**
     * viewModels scopes this to the fragment rather than its view, so the same instance survives
     * view recreation.
     */
    val viewModel by viewModels<AssignmentViewModel>()
    /**
     * Read from the fragment's arguments bundle; in the shown code, the assignment it carries is
     * the only data the screen renders.
     */
    private val navArgs: PreviewGoogleClassroomFragmentArgs by navArgs()

    /**
     * Plain alias for navArgs; each read goes through the delegate, so it works only once the
     * fragment's arguments are set.
     */
    val assignmentState get() = navArgs

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_preview_google_classroom, container, false)
        // Each required child is looked up in turn; the id of the first missing one is reported.
        var missingId = R.id.appBarLayout
        // Only the children that ChatItemBinding takes are kept in locals; the others are checked
        // for presence and then dropped.
        if (ViewFinder.findChildViewById<AppBarLayout>(R.id.appBarLayout, view) != null) {
            missingId = R.id.attachmentsList
            val attachmentsList = ViewFinder.findChildViewById<ExpandableAttachmentList>(R.id.attachmentsList, view)
            if (attachmentsList != null) {
                missingId = R.id.submitButton
                val submitButton = ViewFinder.findChildViewById<MaterialButton>(R.id.submitButton, view)
                if (submitButton != null) {
                    missingId = R.id.contentScroll
                    if (ViewFinder.findChildViewById<NestedScrollView>(R.id.contentScroll, view) != null) {
                        missingId = R.id.headerImage
                        if (ViewFinder.findChildViewById<AppCompatImageView>(R.id.headerImage, view) != null) {
                            missingId = R.id.contentLayout
                            if (ViewFinder.findChildViewById<LinearLayout>(R.id.contentLayout, view) != null) {
                                missingId = R.id.contentDivider
                                if (ViewFinder.findChildViewById<View>(R.id.contentDivider, view) != null) {
                                    missingId = R.id.toolbar
                                    val toolbar = ViewFinder.findChildViewById<MaterialToolbar>(R.id.toolbar, view)
                                    if (toolbar != null) {
                                        missingId = R.id.tvAttachmentTitle
                                        val tvAttachmentTitle =
                                            ViewFinder.findChildViewById<AppCompatTextView>(R.id.tvAttachmentTitle, view)
                                        if (tvAttachmentTitle != null) {
                                            missingId = R.id.dateText2
                                            if (ViewFinder.findChildViewById<AppCompatTextView>(R.id.dateText2, view) != null) {
                                                missingId = R.id.tvDueDate
                                                val tvDueDate = ViewFinder.findChildViewById<TextView>(R.id.tvDueDate, view)
                                                if (tvDueDate != null) {
                                                    missingId = R.id.tvInstructions
                                                    val tvInstructions =
                                                        ViewFinder.findChildViewById<ExpandableTextView>(R.id.tvInstructions, view)
                                                    if (tvInstructions != null) {
                                                        missingId = R.id.tvInstructionsTitle
                                                        val tvInstructionsTitle =
                                                            ViewFinder.findChildViewById<AppCompatTextView>(R.id.tvInstructionsTitle, view)
                                                        if (tvInstructionsTitle != null) {
                                                            // The root is cast to ConstraintLayout, so a layout
                                                            // with a different root type fails here with
                                                            // ClassCastException instead of the missing-view
                                                            // error.
                                                            binding = ChatItemBinding(
                                                                view as ConstraintLayout,
                                                                attachmentsList,
                                                                submitButton,
                                                                toolbar,
                                                                tvAttachmentTitle,
                                                                tvDueDate,
                                                                tvInstructions,
                                                                tvInstructionsTitle
                                                            )
                                                            return binding!!.root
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
        // Reached only when a lookup returned null, so missingId names that view; for example, if
        // only the toolbar is absent, every earlier check passed and the message names the
        // toolbar's resource.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed views, since the fragment can outlive its
        // view.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Relies on onCreateView having just set the binding; every value below comes from the
        // navigation arguments.
        binding!!.apply {
            toolbar.title = assignmentState.assignment.title
            tvDueDate.text = getString(
                R.string.due_date_with_value,
                assignmentState.assignment.dueDateFormatted,
                assignmentState.assignment.dueTimeFormatted
            )
            // The line is shown only when both the formatted date and the formatted time have
            // text; an empty time hides it even when the date is set.
            tvDueDate.isGone =
                !(assignmentState.assignment.dueDateFormatted.hasText() && assignmentState.assignment.dueTimeFormatted.hasText())
            // The title and body are hidden together, so empty instructions leave no heading
            // without content.
            tvInstructionsTitle.isGone = assignmentState.assignment.instructions.isEmpty()
            tvInstructions.isGone = assignmentState.assignment.instructions.isEmpty()
            tvAttachmentTitle.isGone = assignmentState.assignment.attachments.isEmpty()
            attachmentsList.isGone = assignmentState.assignment.attachments.isEmpty()
            // Items are set whatever the visibility, so an empty list simply leaves the hidden
            // view empty.
            attachmentsList.setItems(assignmentState.assignment.attachments)
            // Stored as a Spannable buffer, so spans can be changed on the text after it is set.
            tvInstructions.setText(assignmentState.assignment.instructions, TextView.BufferType.SPANNABLE)
            // The button opens the Google Classroom link; the other sections, and back navigation, go through collapseSections.
            submitButton.setOnClickListener(PreviewClickListener(this@PreviewGoogleClassroomFragment, 0))
            tvInstructions.setOnClickListener {
                collapseSections()
            }
            attachmentsList.setOnClickListener {
                collapseSections()
            }

            // collapseSections runs before navigateUp, while the binding is still attached.
            toolbar.setNavigationOnClickListener {
                collapseSections()
                findNavController().navigateUp()
            }
        }
        viewModel.state.launchAndCollectFlowLatest(viewLifecycleOwner) { }
    }

    /**
     * Called only from click listeners, which fire while the view exists, so the binding is
     * non-null here.
     */
    fun collapseSections() {
        binding!!.apply {
            attachmentsList.collapse()
            tvInstructions.toggleExpansion()
            // Reapplies the empty-list rule from onViewCreated, so this step never shows an
            // attachments list that has no items.
            attachmentsList.isGone = assignmentState.assignment.attachments.isEmpty()
        }
    }

}
