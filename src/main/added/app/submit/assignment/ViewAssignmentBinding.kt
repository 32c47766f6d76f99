/*
 * Holds the views of the submitted-assignment screen's layout as typed fields, built the same way
 * as the submit screen's binding: inflate builds the layout and bind fills the constructor through
 * require, in parameter order. Some ids, such as assignment_toolbar and assignment_question, are
 * shared with the submit screen. Each is looked up only under its own layout's root, so each
 * binding finds its own views.
 */
package app.submit.assignment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.branelor.attachments.expandable.list.ExpandableAttachmentList
import com.branelor.core.ui.HaveQuestionView
import com.branelor.core.ui.customviews.ExpandableTextView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip

/** The views of the submitted-assignment screen (layout fragment_view_assignment). */
class ViewAssignmentBinding(
    val root: LinearLayout,
    val toolbar: MaterialToolbar,
    val detailText: TextView,
    val progress: TextView,
    /** The assignment's files. */
    val attachmentsList: ExpandableAttachmentList,
    val tvInstructions: ExpandableTextView,
    val cvGrade: LinearLayout,
    /** How far the teacher has marked the work. */
    val bOptions: Chip,
    val subtitleText: TextView,
    val labelText: TextView,
    val turnedInText: TextView,
    /** Shown while the work is not turned in. */
    val cvYourSubmission: TextView,
    val materialText: TextView,
    /** The submitted files. */
    val etlAttachments: ExpandableAttachmentList,
    /** Opens the submission history. */
    val historyButton: MaterialButton,
    /** The first-commit question card (hidden here: the question is typed in messageInput). */
    val questionView: HaveQuestionView,
    val messageInput: EditText,
    val messageStatus: TextView,
    val sendMessageButton: MaterialButton,
    val imageView: ImageView,
    val progressIndicatorContainer: View,
) {
    companion object {
        /**
         * Inflates without attaching, so parent only lends its layout parameters. The view is then
         * added to parent only when attachToParent is true and parent is not null.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ViewAssignmentBinding =
            bind(inflater.inflate(R.layout.fragment_view_assignment, parent, false).also { if (attachToParent) parent?.addView(it) })

        /**
         * The calls map to fields by position only: assignment_due_date fills progress, and the
         * last one, assignment_progress, fills progressIndicatorContainer. That field is typed
         * View, so any view class is accepted there. A missing id throws a NullPointerException
         * with the id's resource name, and a root that is not a LinearLayout fails the first cast.
         */
        fun bind(view: View): ViewAssignmentBinding = ViewAssignmentBinding(
            view as LinearLayout,
            view.require(R.id.assignment_toolbar),
            view.require(R.id.assignment_title),
            view.require(R.id.assignment_due_date),
            view.require(R.id.assignment_files),
            view.require(R.id.assignment_instructions),
            view.require(R.id.assignment_grade_card),
            view.require(R.id.assignment_grade_state),
            view.require(R.id.assignment_grade),
            view.require(R.id.assignment_feedback),
            view.require(R.id.assignment_turned_in),
            view.require(R.id.assignment_not_turned_in),
            view.require(R.id.assignment_submission_text),
            view.require(R.id.assignment_submission_files),
            view.require(R.id.assignment_history),
            view.require(R.id.assignment_question),
            view.require(R.id.assignment_message),
            view.require(R.id.assignment_message_status),
            view.require(R.id.assignment_send_message),
            view.require(R.id.assignment_review_icon),
            view.require(R.id.assignment_progress),
        )
    }
}
