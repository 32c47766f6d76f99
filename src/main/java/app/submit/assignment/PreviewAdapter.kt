/*
 * Fills list rows of one of two kinds, fixed by whichever constructor built the adapter:
 * attachment rows for an assignment, or submission-history entries. The constructor stores a
 * viewType flag and the matching diff callback. onCreateViewHolder reads that flag to inflate a
 * layout and collect its child views by id. onBindViewHolder reads it again to cast the holder and
 * item to the matching types. History rows also read shared state from the view model (submission,
 * lastEditedAt, maxPoints), and toMicros turns its timestamp strings into comparable numbers for
 * the turned-in chip.
 */
package app.submit.assignment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBindings
import app.diff.ClickDispatcher
import app.diff.ItemCallbackDiff
import app.media.BaseViewModel
import app.news.adapter.ViewClickDispatcher
import app.ui.listeners.ToggleExpansionListener
import bindings.FourViewBinding
import clicks.ItemClickListener
import com.branelor.attachments.expandable.list.ExpandableAttachmentList
import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.core.ui.customviews.ExpandableTextView
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import utils.BooleanUtils
import fileicons.setFileTypeIcon
import history.SubmissionHistoryUI
import recycler.AdapterBase
import recycler.BaseViewHolder
import rows.NineViewBinding
import submission.SubmissionAction
import java.text.SimpleDateFormat

/**
 * Items are typed Any, so every bind casts them; an item of the other kind in the list fails with
 * ClassCastException.
 */
class PreviewAdapter : AdapterBase<Any, BaseViewHolder> {

    /**
     * 0 means attachment rows and 1 means submission history; only the constructors set it and
     * both create and bind read it, so one instance never mixes row kinds.
     */
    val viewType: Int
    /**
     * Held as the base type; the history branch casts it back to SubmissionHistoryViewModel, which
     * holds because only the second constructor sets viewType 1.
     */
    val viewModel: BaseViewModel

    /**
     * Builds an attachment adapter: viewType 0 with the shared attachmentDiff callback.
     */
    constructor(viewModel: AssignmentViewModel) : super(attachmentDiff) {
        this.viewType = 0
        this.viewModel = viewModel
    }

    /**
     * Builds a submission-history adapter: viewType 1 with the shared submissionDiff callback.
     */
    constructor(viewModel: SubmissionHistoryViewModel) : super(submissionDiff) {
        this.viewType = 1
        this.viewModel = viewModel
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (viewType) {
            0 -> {
                // The cast holds because onCreateViewHolder returns an AssignmentViewHolder
                // whenever viewType is 0.
                val holderAssignment = holder as AssignmentViewHolder
                val getItemAssignment = getItem(position) as AttachmentUI
                // Both listeners are built from the holder's adapter; slotA's carries the position
                // bound here, while slotB's carries the attachment item itself.
                holderAssignment.binding.slotA.setOnClickListener(ItemClickListener(holderAssignment.adapter, position, 1))
                holderAssignment.binding.slotC.setFileTypeIcon(getItemAssignment)
                // Text and contentDescription get the same file name, so accessibility services
                // read what is shown.
                holderAssignment.binding.slotC.contentDescription = getItemAssignment.fileName
                holderAssignment.binding.slotD.text = getItemAssignment.fileName
                holderAssignment.binding.slotD.contentDescription = getItemAssignment.fileName
                holderAssignment.binding.slotB.setOnClickListener(ClickDispatcher(15, holderAssignment.adapter, getItemAssignment))
            }
            else -> {
                // The cast holds because onCreateViewHolder returns a SubmissionHistoryViewHolder
                // for any viewType other than 0.
                val holderSubmissionHistory = holder as SubmissionHistoryViewHolder
                val getItemSubmissionHistory = getItem(position) as SubmissionHistoryUI
                // Shadows the field with its concrete type so submission, lastEditedAt and
                // maxPoints can be read below.
                val viewModel = viewModel as SubmissionHistoryViewModel
                holderSubmissionHistory.binding.title.text = getItemSubmissionHistory.title
                holderSubmissionHistory.binding.title.contentDescription = getItemSubmissionHistory.title
                holderSubmissionHistory.binding.name.text = getItemSubmissionHistory.detail.name
                holderSubmissionHistory.binding.name.contentDescription = getItemSubmissionHistory.detail.name
                holderSubmissionHistory.binding.description.setExpandableText(getItemSubmissionHistory.detail.description)
                holderSubmissionHistory.binding.description.contentDescription = getItemSubmissionHistory.detail.description
                // An empty description is hidden so the row takes no space for it; a non-empty one
                // toggles expansion on click.
                holderSubmissionHistory.binding.description.isVisible =
                    getItemSubmissionHistory.detail.description.isNotEmpty()
                holderSubmissionHistory.binding.description.setOnClickListener(
                    ToggleExpansionListener(
                        holderSubmissionHistory.binding.description, 1
                    )
                )
                holderSubmissionHistory.binding.attachments.setAttachments(
                    getItemSubmissionHistory.detail.attachments
                )
                // The list is always handed over, then hidden when it holds no attachments.
                holderSubmissionHistory.binding.attachments.isVisible =
                    getItemSubmissionHistory.detail.attachments.isNotEmpty()
                holderSubmissionHistory.binding.attachments.setOnClickListener(
                    ViewClickDispatcher(23, holderSubmissionHistory.binding.attachments)
                )
                // Reset to GONE first because holders are reused: a row that showed the chip for
                // an earlier item must not keep it when the check below fails.
                holderSubmissionHistory.binding.turnedInChip.visibility = View.GONE
                // The check reads the view model, not the item, so every history row gets the same
                // answer from isTrue and the timestamp comparison.
                if (BooleanUtils.isTrue(viewModel.submission.value?.turnedIn)) {
                    // Both timestamps must start with this pattern, or parse throws
                    // ParseException. The six fraction digits are read separately as
                    // microseconds, so both sides are parsed the same way.
                    val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                    // Whether the turned-in date is after the last edited date
                    val isTurnedInAfterChange = toMicros(sdf, viewModel.submission.value?.turnedInAt.orEmpty()) >
                        toMicros(sdf, viewModel.lastEditedAt.value.orEmpty())
                    // The comparison is strict: a turn-in at exactly the same microsecond as the
                    // last edit leaves the chip hidden; a turn-in 10 seconds later gives a
                    // difference of 10_000_000 and shows it.
                    if (isTurnedInAfterChange) {
                        holderSubmissionHistory.binding.turnedInChip.visibility = View.VISIBLE
                    }
                }

                // IMAGE TYPE
                with(holderSubmissionHistory.binding) {
                    // Hidden by default for the same reuse reason as the chip; only the status 5
                    // and status 6 branches turn it back on.
                    gradeText.isVisible = false
                    // Branches on enum ordinals, not names, so reordering the kind or status enum
                    // entries changes which icon and text a row gets; when an inner branch's
                    // action does not match, statusIcon is left as it was.
                    when (getItemSubmissionHistory.kind.ordinal) {
                        1 -> {
                            // Kind ordinal 1: the icon depends on the status ordinal, and each of
                            // statuses 4 to 7 also needs its own SubmissionAction; any other
                            // status gets the fallback icon and description.
                            when (getItemSubmissionHistory.detail.status.ordinal) {
                                4 -> {
                                    if (getItemSubmissionHistory.detail.action == SubmissionAction.MARK_REVIEW_SUBMISSION_CONTENT) {
                                        statusIcon.setImageResource(2131231318)
                                        statusIcon.contentDescription = root.context.getString(2132017638)
                                    }
                                }
                                5 -> {
                                    if (getItemSubmissionHistory.detail.action == SubmissionAction.MARK_GRADED_SUBMISSION) {
                                        statusIcon.setImageResource(2131231281)
                                        statusIcon.contentDescription = root.context.getString(2132017639)
                                        // The grade line is a format string filled with the
                                        // submission's grade and maxPoints; orEmpty puts in an
                                        // empty string when either is null.
                                        with(gradeText) {
                                            isVisible = true
                                            background = ContextCompat.getDrawable(context, 2131230894)
                                            text = context.getString(
                                                2132017379,
                                                viewModel.submission.value?.grade.orEmpty(),
                                                viewModel.maxPoints.value.orEmpty()
                                            )
                                        }
                                    }
                                }
                                6 -> {
                                    if (getItemSubmissionHistory.detail.action == SubmissionAction.PUBLISH_GRADE) {
                                        statusIcon.setImageResource(2131231318)
                                        statusIcon.contentDescription = root.context.getString(2132017636)
                                        with(gradeText) {
                                            isVisible = true
                                            text = context.getString(
                                                2132017379,
                                                viewModel.submission.value?.grade.orEmpty(),
                                                viewModel.maxPoints.value.orEmpty()
                                            )
                                        }
                                    }
                                }
                                7 -> {
                                    if (getItemSubmissionHistory.detail.action == SubmissionAction.MARK_AS_DONE) {
                                        statusIcon.setImageResource(2131231202)
                                        statusIcon.contentDescription = root.context.getString(2132017633)
                                    }
                                }
                                else -> {
                                    statusIcon.setImageResource(2131231202)
                                    statusIcon.contentDescription = root.context.getString(2132017641)
                                }
                            }
                        }
                        2 -> {
                            // Kind ordinal 2: status 0, and any status other than 2 or 3, set
                            // statusText here, but the STATUS TEXT block below replaces it;
                            // statuses 2 and 3 change the icon only for a SUBMITTED action.
                            when (getItemSubmissionHistory.detail.status.ordinal) {
                                0 -> {
                                    statusText.setText(2132017641)
                                    statusIcon.contentDescription = root.context.getString(2132017641)
                                }
                                2, 3 -> {
                                    if (getItemSubmissionHistory.detail.action == SubmissionAction.SUBMITTED) {
                                        statusIcon.setImageResource(2131231202)
                                        statusIcon.contentDescription = root.context.getString(2132017637)
                                    }
                                }
                                else -> {
                                    statusText.setText(2132017641)
                                    statusIcon.setImageResource(2131231202)
                                    statusIcon.contentDescription = root.context.getString(2132017641)
                                }
                            }
                        }
                        // Kind ordinals 3 and 4 share one case, and both need an EDITED_ASSIGNMENT
                        // action to change the icon.
                        3, 4 -> {
                            if (getItemSubmissionHistory.detail.action == SubmissionAction.EDITED_ASSIGNMENT) {
                                statusIcon.setImageResource(2131231202)
                                statusIcon.contentDescription = root.context.getString(2132017634)
                            }
                        }
                        else -> {
                            // Any other kind ordinal, including 0, gets the fallback icon and
                            // description.
                            statusIcon.setImageResource(2131231202)
                            statusIcon.contentDescription = root.context.getString(2132017641)
                        }
                    }
                }
                // STATUS TEXT
                with(holderSubmissionHistory.binding) {
                    // Runs after the icon block for every row, so statusText always ends with the
                    // string for the status ordinal, whatever the kind branch set; ordinal 0 and
                    // ordinals above 8 share the fallback string.
                    when (getItemSubmissionHistory.detail.status.ordinal) {
                        0 -> {
                            statusText.setText(2132017641)
                            statusText.contentDescription = root.context.getString(2132017641)
                        }
                        1 -> {
                            statusText.setText(2132017632)
                            statusText.contentDescription = root.context.getString(2132017632)
                        }
                        2 -> {
                            statusText.setText(2132017640)
                            statusText.contentDescription = root.context.getString(2132017640)
                        }
                        3 -> {
                            statusText.setText(2132017637)
                            statusText.contentDescription = root.context.getString(2132017637)
                        }
                        4 -> {
                            statusText.setText(2132017638)
                            statusText.contentDescription = root.context.getString(2132017638)
                        }
                        5 -> {
                            statusText.setText(2132017639)
                            statusText.contentDescription = root.context.getString(2132017639)
                        }
                        6 -> {
                            statusText.setText(2132017636)
                            statusText.contentDescription = root.context.getString(2132017636)
                        }
                        7 -> {
                            statusText.setText(2132017633)
                            statusText.contentDescription = root.context.getString(2132017633)
                        }
                        8 -> {
                            statusText.setText(2132017635)
                            statusText.contentDescription = root.context.getString(2132017635)
                        }
                        else -> {
                            statusText.setText(2132017641)
                            statusText.contentDescription = root.context.getString(2132017641)
                        }
                    }
                }
            }
        }
    }

    /**
     * Ignores its viewType argument and inflates by this.viewType, since one adapter only ever
     * shows one row kind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        when (this.viewType) {
            0 -> {
                // The parent supplies layout parameters, but with attachToRoot false the row is
                // not attached here; the list attaches it itself.
                val view = LayoutInflater.from(parent.context).inflate(2131558437, parent, false)
                // Id of the required view that is looked up next
                var missingId = 2131361993
                // Each lookup is nested inside the one before and advances missingId first, so a
                // null result makes the exception name exactly that view; for example, finding the
                // button but not the icon leaves missingId at 2131362559.
                val button = ViewBindings.findChildViewById<MaterialButton>(view, 2131361993)
                if (button != null) {
                    missingId = 2131362559
                    val fileTypeIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362559)
                    if (fileTypeIcon != null) {
                        missingId = 2131363329
                        val fileName = ViewBindings.findChildViewById<TextView>(view, 2131363329)
                        if (fileName != null) {
                            // The layout root must be a ConstraintLayout, or this cast throws
                            // ClassCastException.
                            val itemBinding = FourViewBinding(14, view as ConstraintLayout, button, fileTypeIcon, fileName)
                            return AssignmentViewHolder(this, itemBinding)
                        }
                    }
                }
                // Reached only when one of the nested lookups returned null; getResourceName turns
                // the id into its resource name for the message.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558742, parent, false)
                // Id of the required view that is looked up next
                var missingId = 2131362133
                val turnedInChip = ViewBindings.findChildViewById<Chip>(view, 2131362133)
                if (turnedInChip != null) {
                    missingId = 2131362272
                    // The CardView must exist, but it is not kept in the binding.
                    if (ViewBindings.findChildViewById<CardView>(view, 2131362272) != null) {
                        missingId = 2131362372
                        val attachments = ViewBindings.findChildViewById<ExpandableAttachmentList>(view, 2131362372)
                        if (attachments != null) {
                            missingId = 2131362596
                            val statusIcon = ViewBindings.findChildViewById<ImageView>(view, 2131362596)
                            if (statusIcon != null) {
                                missingId = 2131363257
                                val firstText = ViewBindings.findChildViewById<TextView>(view, 2131363257)
                                if (firstText != null) {
                                    missingId = 2131363286
                                    val secondText = ViewBindings.findChildViewById<TextView>(view, 2131363286)
                                    if (secondText != null) {
                                        missingId = 2131363345
                                        val thirdText = ViewBindings.findChildViewById<TextView>(view, 2131363345)
                                        if (thirdText != null) {
                                            missingId = 2131363357
                                            val gradeText = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363357)
                                            if (gradeText != null) {
                                                missingId = 2131363467
                                                val description = ViewBindings.findChildViewById<ExpandableTextView>(view, 2131363467)
                                                if (description != null) {
                                                    // The root and eight found views make up the
                                                    // binding; unlike AssignmentViewHolder, this holder
                                                    // gets no adapter reference.
                                                    val itemBinding = NineViewBinding(
                                                        view as ConstraintLayout,
                                                        turnedInChip,
                                                        attachments,
                                                        statusIcon,
                                                        firstText,
                                                        secondText,
                                                        thirdText,
                                                        gradeText,
                                                        description,
                                                        8
                                                    )
                                                    return SubmissionHistoryViewHolder(itemBinding)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when one of the nested lookups returned null, naming the view whose
                // id missingId holds.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
        }
    }

    /**
     * Converts a timestamp to microseconds. sdf reads only the leading date-time, since
     * parse(String) ignores trailing text, and that gives whole seconds. The digits after the last
     * dot, minus a trailing Z, are then added as microseconds. Example: text ending in :05.000250Z
     * whose seconds value is S yields S * 1_000_000 + 250, and text with no dot adds 0. Both sides
     * use the same default time zone, so their order does not depend on it.
     */
    private fun toMicros(sdf: SimpleDateFormat, text: String): Long {
        val seconds = sdf.parse(text)!!.time / 1000
        // toLong throws NumberFormatException if anything other than digits remains after the Z is
        // removed.
        val fraction = text.substringAfterLast('.', "0").removeSuffix("Z").toLong()
        return seconds * 1_000_000 + fraction
    }

    companion object {
        @JvmField
        val attachmentDiff: ItemCallbackDiff<Any> = ItemCallbackDiff<Any>(22)

        @JvmField
        val submissionDiff: ItemCallbackDiff<Any> = ItemCallbackDiff<Any>(23)
    }
}
