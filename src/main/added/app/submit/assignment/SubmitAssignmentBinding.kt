/*
 * Holds the views of the submit screen's layout as typed fields. inflate builds the layout and
 * hands its root to bind. bind looks up each view by id with require and passes the views to the
 * constructor in parameter order. The field names often differ from the ids, so the order of the
 * require calls alone decides which view lands in which field. A missing id stops binding with a
 * NullPointerException that names it.
 */
package app.submit.assignment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.branelor.attachments.expandable.list.ExpandableAttachmentList
import com.branelor.core.ui.HaveQuestionView
import com.branelor.core.ui.customviews.ExpandableTextView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip

/** The views of the submit screen (layout fragment_submit_assignment). */
class SubmitAssignmentBinding(
    val root: LinearLayout,
    val tabLayout: MaterialToolbar,
    val labelTwo: TextView,
    val labelOne: TextView,
    val subtitleText: TextView,
    val tvFileRequired: TextView,
    val tvInstructions: ExpandableTextView,
    val inputView: EditText,
    val bCreate: MaterialButton,
    val progressIndicatorContainer: FrameLayout,
    /** The picked files and links, one row each. */
    val attachmentsList: RecyclerView,
    /** Opens the attachment picker sheet. */
    val bAddAttachment: MaterialButton,
    val ivAvatar: ImageView,
    val bOptions: Chip,
    val titleText: TextView,
    val ivFileRequired: ImageView,
    /** The assignment's own files. */
    val attachmentList: ExpandableAttachmentList,
    val cvYourSubmission: LinearLayout,
    val imageThree: ImageView,
    val llButtons: LinearLayout,
    /** Opens the turned-in work's screen. */
    val bCancel: MaterialButton,
    val questionCard: HaveQuestionView,
) {
    companion object {
        /**
         * The layout is always inflated with attachToRoot false, so the returned view is the
         * layout's own root while parent still supplies its layout parameters. The view is added
         * to parent afterwards only when attachToParent is true; with a null parent nothing is
         * added, even then.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SubmitAssignmentBinding =
            bind(inflater.inflate(R.layout.fragment_submit_assignment, parent, false).also { if (attachToParent) parent?.addView(it) })

        /**
         * The root must be a LinearLayout, or the first cast throws. Each require call fills the
         * constructor parameter at the same position and takes its view type from it, so a view of
         * another class fails the cast. For example, the second call, assignment_toolbar, becomes
         * tabLayout. A new field needs its require call at the matching position.
         */
        fun bind(view: View): SubmitAssignmentBinding = SubmitAssignmentBinding(
            view as LinearLayout,
            view.require(R.id.assignment_toolbar),
            view.require(R.id.assignment_title),
            view.require(R.id.assignment_teacher),
            view.require(R.id.assignment_due_date),
            view.require(R.id.assignment_file_required),
            view.require(R.id.assignment_instructions),
            view.require(R.id.assignment_response),
            view.require(R.id.assignment_turn_in),
            view.require(R.id.assignment_progress),
            view.require(R.id.assignment_attachments),
            view.require(R.id.assignment_add_attachment),
            view.require(R.id.assignment_teacher_avatar),
            view.require(R.id.assignment_status_chip),
            view.require(R.id.assignment_created),
            view.require(R.id.assignment_file_required_icon),
            view.require(R.id.assignment_files),
            view.require(R.id.assignment_your_submission),
            view.require(R.id.assignment_error_icon),
            view.require(R.id.assignment_buttons),
            view.require(R.id.assignment_view_submission),
            view.require(R.id.assignment_question),
        )
    }
}

/** The view [id] below this one, or a NullPointerException naming the missing id. */
internal fun <T : View> View.require(id: Int): T =
    findViewById(id) ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
