/*
 * Binds a paged list of two kinds of cards, assignment cards and attachment-group cards, into a
 * RecyclerView. getItemViewType maps each item's subtype to a layout number. onCreateViewHolder
 * inflates that layout, looks up its child views by hand into a binding, and wraps the binding in
 * a holder. onBindViewHolder fills the binding from the item. Both card kinds split their
 * attachments into documents, shown in an expandable list, and images, shown in a carousel plus a
 * thumbnail of the last image. Clicks go to listener objects built from this adapter or the holder
 * plus the item, and after each bind the position and item are reported to the view model.
 */
package app.attachments.adapter

import androidx.viewbinding.ViewBindings
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.attachments.upload.AttachmentAdapter
import app.classwork.ui.ActionClickListener
import app.classwork.ui.LambdaDispatcher
import app.diff.ClickDispatcher
import app.diff.ItemCallbackDiff
import app.media.ViewUtils
import app.stream.AttachmentsNavigator
import app.stream.StreamsActionHandler
import app.stream.StreamsViewModel
import bindings.AssignmentItemBinding
import bindings.AthleticsBinding
import com.branelor.attachments.expandable.list.ExpandableAttachmentList
import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.core.ui.customviews.ExpandableTextView
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.chip.Chip
import com.google.android.material.textview.MaterialTextView
import app.documents.DocumentType
import extensions.hasNoItems
import extensions.isDateToday
import extensions.isStreamAttachmentCaptured
import extensions.orZero
import app.utils.dpToPx
import helpers.formatDate
import helpers.formatTime
import helpers.relativeDay
import items.AssignmentAttachmentItem
import items.AttachmentGroupItem
import items.AttachmentListItem
import androidx.paging.PagingDataAdapter
import transformations.CenterCropTransform
import transformations.RoundedCornersTransform
import extensions.orFalse

/**
 * viewModel is read during binding for the ward type, a feature flag and the addPostOfType report.
 * Most listeners created here receive this adapter, while the card-wide dispatchers and the
 * description callback receive the holder instead.
 */
class AttachmentsAdapter(
    val viewModel: StreamsViewModel,
    val attachmentClick: AttachmentsNavigator,
    val downloadAll: StreamsActionHandler

) : PagingDataAdapter<AttachmentListItem, RecyclerView.ViewHolder>(diffCallback) {

    companion object {
        /**
         * Kept in the companion because the superclass constructor call needs it before any
         * instance exists, so one callback object is shared by every adapter instance.
         */
        val diffCallback = ItemCallbackDiff<AttachmentListItem>(16)
    }

    /**
     * The number returned here is also the layout that onCreateViewHolder inflates for that type.
     * A null item, which paging yields for a placeholder, falls back to the assignment layout.
     */
    override fun getItemViewType(position: Int): Int =
        getItem(position)?.let {
            // The when has no else branch, so these two subtypes cover every AttachmentListItem
            // case.
            when (it) {
                is AssignmentAttachmentItem -> 2131558439
                is AttachmentGroupItem -> 2131558434
            }
        } ?: 2131558439

    /**
     * Binding relies on the holder type matching the item type, which the view-type mapping keeps;
     * the casts below throw a ClassCastException otherwise. A null item binds nothing and is not
     * reported to the view model.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        getItem(position)?.let { item ->
            while (true) {
                when {
                    holder is SecondaryCardViewHolder -> {
                        val assignment = item as AssignmentAttachmentItem

                        with(holder.binding) {

                            // Hidden at the start of every bind and not shown again in this
                            // branch, although its icon and click listener are still reset further
                            // down.
                            btnSeeMore.visibility = View.GONE
                            assignment.header.run {

                                btnTypeIcon.contentDescription = title
                                // Loads header.imageUrl into the type icon, passing the title
                                // along; the two trailing arguments are null.
                                ViewUtils.loadImage(
                                    btnTypeIcon,
                                    imageUrl,
                                    title,
                                    null,
                                    null
                                )

                                tvTitle.contentDescription = title
                                tvTitle.text = title
                            }

                            tvSubtitle.run {
                                val subtitle = assignment.subtitle
                                contentDescription = subtitle
                                text = subtitle
                            }

                            tvAttachmentsCount.run {

                                // attachmentsCount is a string. An empty one hides the view, and a
                                // non-empty one must parse as an Int or toInt throws.
                                val attachmentsCount = assignment.attachmentsCount
                                visibility =
                                    if (attachmentsCount.isNotEmpty())
                                        View.VISIBLE
                                    else
                                        View.GONE

                                if (attachmentsCount.isNotEmpty())
                                    SpannableStringBuilder().run {
                                        // The parsed count picks the plural form and the raw
                                        // string fills the placeholder; for "3", the quantity 3
                                        // chooses the form and "3" is inserted.
                                        resources.getQuantityString(
                                            2131886087,
                                            attachmentsCount.toInt(),
                                            attachmentsCount
                                        ).also { attachmentsText ->
                                            append(attachmentsText)
                                        }
                                        // Bolds the first attachmentsCount.length characters,
                                        // which covers the number only when the formatted text
                                        // starts with it; for "12", the first two characters
                                        // become bold.
                                        setSpan(
                                            StyleSpan(Typeface.BOLD),
                                            0,
                                            attachmentsCount.length,
                                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                        )
                                        // SpannedString.valueOf copies the builder into immutable
                                        // text, and that text's plain string becomes the content
                                        // description.
                                        SpannedString.valueOf(this).let {
                                            text = it
                                            contentDescription = it.toString()
                                        }
                                    }
                            }

                            val attachments = assignment.attachments
                            layoutAttachments.run {

                                // Everything in the attachment section is set only when there is
                                // at least one attachment. Otherwise the whole section is hidden
                                // and its child views keep whatever the previous bind left in
                                // them.
                                if (attachments.isNotEmpty()) {
                                    visibility = View.VISIBLE

                                    btnViewAll.run {

                                        text = when {
                                            // The captured case uses a fixed label; otherwise the
                                            // label is formatted with the total attachment count,
                                            // images included.
                                            attachments.isStreamAttachmentCaptured() ->
                                                cvCardView.context.getString(2132017418)

                                            else ->
                                                cvCardView.context.getString(
                                                    2132017419,
                                                    attachments.size
                                                )
                                        }

                                        val adapter = this@AttachmentsAdapter
                                        // On assignment cards, listener index 0 is the view-all
                                        // button, 1 is the score button and 2 is the see-more
                                        // button, each built with this adapter and the assignment.
                                        setOnClickListener(
                                            AttachmentClickListener(
                                                0,
                                                adapter,
                                                assignment
                                            )
                                        )
                                    }

                                    // The two filters are complementary, so each attachment lands
                                    // in exactly one list and keeps its order; for [pdf, img1,
                                    // doc, img2], documents are [pdf, doc] and images are [img1,
                                    // img2].
                                    val nonImageAttachments = attachments.filter { attachment ->
                                        attachment.fileType != DocumentType.IMAGE
                                    }
                                    val imageAttachments = attachments.filter { attachment ->
                                        attachment.fileType == DocumentType.IMAGE
                                    }

                                    rvAttachmentList.run {

                                        visibility = when {
                                            nonImageAttachments.isNotEmpty() -> {
                                                View.VISIBLE
                                            }

                                            else -> View.GONE
                                        }

                                        val documents = nonImageAttachments
                                        // The document list is set even when it is empty, in which
                                        // case the view itself was just hidden.
                                        setAttachmentsList(documents)

                                        val adapter = this@AttachmentsAdapter
                                        // Selections in the document list are reported with index
                                        // 0; the image carousel below uses 1.
                                        setAttachmentClick(
                                            AttachmentSelectAction(
                                                0,
                                                adapter,
                                                assignment
                                            )
                                        )
                                    }

                                    rvAttachments.run {

                                        // The visibility check right after this reads the value
                                        // assigned here, so this assignment has to come first.
                                        visibility =
                                            if (imageAttachments.hasNoItems())
                                                View.GONE
                                            else
                                                View.VISIBLE

                                        if (visibility == View.VISIBLE) {
                                            val adapter = this@AttachmentsAdapter
                                            // A fresh AttachmentAdapter and CarouselLayoutManager
                                            // are created on every bind that shows the carousel.
                                            // When the carousel is hidden, the previously attached
                                            // adapter stays in place.
                                            AttachmentAdapter(
                                                AttachmentSelectAction(
                                                    1,
                                                    adapter,
                                                    assignment
                                                )
                                            ).run {
                                                submitList(imageAttachments)
                                                setAdapter(this)
                                                layoutManager = CarouselLayoutManager()
                                            }
                                        }
                                    }

                                    // The thumbnail shows the last entry of the image list; it is
                                    // null when there are no images, which also hides the view.
                                    val latestImageAttachment: AttachmentUI? = imageAttachments.lastOrNull()
                                    ivLatestAttachment.run {

                                        visibility =
                                            if (latestImageAttachment != null)
                                                View.VISIBLE
                                            else
                                                View.GONE

                                        // Glide loads the thumbnail, or the full url when the
                                        // thumbnail string is empty, and applies
                                        // CenterCropTransform followed by RoundedCornersTransform
                                        // with dpToPx(8).
                                        latestImageAttachment?.let { attachment ->

                                            Glide.with(this)
                                                .load(
                                                    attachment.thumbnail.isEmpty().let { isEmpty ->
                                                        if (isEmpty)
                                                            attachment.url
                                                        else
                                                            attachment.thumbnail
                                                    }
                                                )
                                                .transform(
                                                    CenterCropTransform(),
                                                    RoundedCornersTransform(
                                                        dpToPx(8)
                                                    )
                                                )
                                                .into(this)

                                            contentDescription = attachment.altText

                                            // indexOf searches the full attachments list, not the
                                            // image list, so for [pdf, img1, doc, img2] the
                                            // thumbnail passes index 3. With equal duplicates the
                                            // first match wins, and the last argument 4 differs
                                            // from the 3 used on group cards.
                                            val attachmentIndex = attachments.indexOf(attachment)
                                            setOnClickListener(
                                                ActionClickListener(
                                                    this@AttachmentsAdapter,
                                                    assignment,
                                                    attachmentIndex,
                                                    4
                                                )
                                            )
                                        }
                                    }
                                } else {

                                    visibility = View.GONE
                                }
                            }
                            // The translation marker follows isTranslated, as do the headline
                            // text, the description text and the see-more icon below.
                            ivGoogleTranslation.run {
                                val translationEnabled = assignment.isTranslated
                                visibility =
                                    if (translationEnabled)
                                        View.VISIBLE
                                    else
                                        View.GONE
                            }

                            btnAddScoreLine.run {

                                // The ward type is read once from the flow's current value, so a
                                // later change shows only after the row is rebound. A null ward
                                // type counts as not a team ward.
                                val wardType = viewModel.wardState.wardTypeFlow.value
                                val adapter = this@AttachmentsAdapter
                                // Team wards and submitted assignments share the first label.
                                // Otherwise the submission status ordinal picks the label: 0 gives
                                // that same label, 1 a second one and any other value a third.
                                // Reordering the status enum would change which label each status
                                // gets.
                                val label: CharSequence = when {
                                    wardType?.isTeamWard().orFalse() -> {
                                        resources.getText(2132018260)
                                    }

                                    assignment.isSubmitted() -> {
                                        resources.getText(2132018260)
                                    }

                                    else -> when (assignment.submission.status.ordinal) {
                                        0 -> resources.getText(2132018260)

                                        1 -> resources.getText(2132018045)

                                        else -> resources.getText(2132018140)
                                    }
                                }

                                text = label
                                contentDescription = label
                                setOnClickListener(
                                    AttachmentClickListener(
                                        1,
                                        adapter,
                                        assignment
                                    )
                                )
                            }

                            tvHeadline.run {

                                // When the assignment is not translated, the original title is
                                // preferred and title is the fallback if it is null; when
                                // translated, title is used directly.
                                val originalTitle =
                                    if (!assignment.isTranslated) assignment.originalTitle else null

                                val text: CharSequence =
                                    originalTitle ?: assignment.title
                                setText(text)
                            }

                            tvSeeMore.run {

                                val context = holder.itemView.context
                                // This reads the expansion state still on tvDescription before
                                // setExpandableText runs below, so on a recycled view the earlier
                                // row's state decides this label.
                                val expanded = !tvDescription.isCollapsed
                                val text =
                                    if (expanded)
                                        context.getString(2132018073)
                                    else
                                        context.getString(2132018074)

                                setText(text)
                            }

                            val originalDescription =
                                if (!assignment.isTranslated) assignment.originalDescription else null
                            // The text is chosen the same way as the headline: the original
                            // description unless the assignment is translated, with description as
                            // the fallback.
                            tvDescription.setExpandableText(
                                originalDescription ?: assignment.description,
                                true,
                                true,
                                false,
                                LambdaDispatcher(12, holder)
                            )
                            // Both the content description and the visibility read the text the
                            // view holds after setExpandableText, so an empty result hides the
                            // view.
                            tvDescription.contentDescription = tvDescription.text
                            tvDescription.visibility =
                                if (tvDescription.text.isEmpty())
                                    View.GONE
                                else
                                    View.VISIBLE

                            btnSeeMore.run {

                                assignment.isTranslated.also { isTranslated ->

                                    icon = if (isTranslated)
                                        // The icon is swapped on isTranslated using the card's
                                        // context; ContextCompat.getDrawable may return null,
                                        // which leaves the button without an icon.
                                        ContextCompat.getDrawable(cvCardView.context, 2131231325)
                                    else
                                        ContextCompat.getDrawable(cvCardView.context, 2131231214)
                                }

                                val adapter = this@AttachmentsAdapter
                                setOnClickListener(
                                    AttachmentClickListener(
                                        2,
                                        adapter,
                                        assignment
                                    )
                                )
                            }

                            // googleClassroomId drives two things: this label's visibility and,
                            // just after, the score button's visibility. For the button, a null
                            // result maps through orZero to 0, which equals View.VISIBLE.
                            val googleClassroomId = assignment.googleClassroomId
                            tvGoogleClassroom.visibility =
                                if (googleClassroomId.isNotEmpty())
                                    View.VISIBLE
                                else
                                    View.GONE

                            // Shown unless there is a Google Classroom link or the flag is on, then kept invisible
                            btnAddScoreLine.visibility =
                                (
                                    if (googleClassroomId.isEmpty() &&
                                        !viewModel.flagManager.isRoomsSunsetAssignmentsEnabled2()
                                    ) null else View.INVISIBLE
                                    ).orZero()

                            // One dispatcher is shared by the card, the headline, the description
                            // and the see-more label, so all four clicks reach the same handler
                            // with this holder and assignment.
                            val clickDispatcher = ClickDispatcher(
                                13,
                                holder,
                                assignment
                            )

                            val dueDate = assignment.dueDate
                            // The format string receives the date from formatDate with its flag
                            // set to false, and the time from formatTime.
                            val dateText = holder.itemView.context.getString(
                                2132017428,
                                formatDate(dueDate, false),
                                formatTime(dueDate)
                            )
                            // The due-date text stays blank when relativeDay returns the literal
                            // "Unknown"; the formatted string is built either way.
                            tvDueDate.text =
                                if (relativeDay(dueDate) != "Unknown") dateText else ""

                            cvCardView.setOnClickListener(clickDispatcher)
                            tvHeadline.setOnClickListener(clickDispatcher)
                            tvDescription.setOnClickListener(clickDispatcher)
                            tvSeeMore.setOnClickListener(clickDispatcher)

                            imageView.visibility =
                                if (dueDate.isDateToday()) View.VISIBLE else View.GONE

                            // This reads the score button's visibility, so it must stay after that
                            // visibility is set above. With a visible button, the date row shows
                            // even when nothing is due today.
                            clDate.visibility =
                                if (dueDate.isDateToday() || btnAddScoreLine.visibility == View.VISIBLE) {
                                    View.VISIBLE
                                } else {
                                    View.GONE
                                }
                        }

                        // Ends the one-pass loop after the assignment card is bound.
                        break
                    }

                    // Group cards repeat the header, translation, attachment and description
                    // handling, but have no count, view-all button, score button, headline or due
                    // date.
                    holder is PrimaryCardViewHolder -> {

                        val group =
                            item as AttachmentGroupItem

                        with(holder.binding) {
                            btnSeeMore.visibility = View.GONE

                            group.header.run {
                                btnTypeIcon.contentDescription = title
                                ViewUtils.loadImage(
                                    btnTypeIcon,
                                    imageUrl,
                                    title,
                                    null,
                                    null
                                )

                                tvTitle.contentDescription = title
                                tvTitle.text = title
                            }

                            tvSubtitle.run {

                                val subtitle = group.subtitle
                                contentDescription = subtitle
                                text = subtitle
                            }

                            ivGoogleTranslation.run {
                                val translationEnabled = group.isTranslated
                                visibility =
                                    if (translationEnabled)
                                        View.VISIBLE
                                    else
                                        View.GONE
                            }

                            // Same rule as the assignment branch: an empty list hides the section
                            // and leaves its children untouched.
                            val attachments = group.attachments
                            layoutAttachments.run {

                                if (attachments.isNotEmpty()) {
                                    visibility = View.VISIBLE

                                    val nonImageAttachments = attachments.filter { attachment ->
                                        attachment.fileType != DocumentType.IMAGE
                                    }
                                    val imageAttachments = attachments.filter { attachment ->
                                        attachment.fileType == DocumentType.IMAGE
                                    }

                                    rvAttachmentList.run {

                                        visibility = when {
                                            nonImageAttachments.isNotEmpty() -> {
                                                View.VISIBLE
                                            }

                                            else -> View.GONE
                                        }

                                        val documents = nonImageAttachments
                                        setAttachmentsList(documents)

                                        val adapter = this@AttachmentsAdapter
                                        // Group selections use AttachmentDeselectAction with the
                                        // group first and the index last: 0 for documents and 1
                                        // for the carousel.
                                        setAttachmentClick(
                                            AttachmentDeselectAction(
                                                group,
                                                adapter,
                                                0
                                            )
                                        )
                                    }

                                    rvAttachments.run {

                                        visibility =
                                            if (imageAttachments.hasNoItems())
                                                View.GONE
                                            else
                                                View.VISIBLE

                                        if (visibility == View.VISIBLE) {
                                            val adapter = this@AttachmentsAdapter
                                            // As on assignment cards, a new adapter and layout
                                            // manager are built on each bind that shows images.
                                            AttachmentAdapter(
                                                AttachmentDeselectAction(
                                                    group,
                                                    adapter,
                                                    1
                                                )
                                            ).run {
                                                submitList(imageAttachments)
                                                setAdapter(this)
                                                layoutManager = CarouselLayoutManager()
                                            }
                                        }
                                    }

                                    ivLatestAttachment.run {

                                        val latestImageAttachment: AttachmentUI? =
                                            imageAttachments.lastOrNull()
                                        visibility =
                                            if (latestImageAttachment != null)
                                                View.VISIBLE
                                            else
                                                View.GONE

                                        latestImageAttachment?.let { attachment ->

                                            Glide.with(this)
                                                .load(
                                                    attachment.thumbnail.isEmpty().let { isEmpty ->
                                                        if (isEmpty)
                                                            attachment.url
                                                        else
                                                            attachment.thumbnail
                                                    }
                                                )
                                                .transform(
                                                    CenterCropTransform(),
                                                    RoundedCornersTransform(
                                                        dpToPx(8)
                                                    )
                                                )
                                                .into(this)

                                            contentDescription = attachment.altText

                                            // As in the assignment branch, the index comes from
                                            // all attachments, not only the images; group
                                            // thumbnails pass 3 as the last argument.
                                            val attachmentIndex = attachments.indexOf(attachment)
                                            setOnClickListener(
                                                ActionClickListener(
                                                    this@AttachmentsAdapter,
                                                    group,
                                                    attachmentIndex,
                                                    3
                                                )
                                            )
                                        }
                                    }
                                } else {

                                    visibility = View.GONE
                                }
                            }

                            // Same order dependency as the assignment card: this label reflects
                            // tvDescription's state before it is rebound below.
                            tvSeeMore.run {

                                val context = holder.itemView.context
                                val expanded = !tvDescription.isCollapsed
                                val text =
                                    if (expanded)
                                        context.getString(2132018073)
                                    else
                                        context.getString(2132018074)

                                setText(text)
                            }

                            val originalDescription =
                                if (!group.isTranslated)
                                    group.originalDescription
                                else
                                    null
                            tvDescription.setExpandableText(
                                originalDescription ?: group.description,
                                true,
                                true,
                                false,
                                LambdaDispatcher(11, holder)
                            )
                            tvDescription.contentDescription = tvDescription.text
                            tvDescription.visibility =
                                if (tvDescription.text.isEmpty())
                                    View.GONE
                                else
                                    View.VISIBLE

                            btnSeeMore.run {

                                group.isTranslated.also { isTranslated ->

                                    icon = if (isTranslated)
                                        ContextCompat.getDrawable(cvCardView.context, 2131231325)
                                    else
                                        ContextCompat.getDrawable(cvCardView.context, 2131231214)
                                }

                                val adapter = this@AttachmentsAdapter
                                // The see-more button's dispatcher gets this adapter with 11,
                                // unlike the card-wide dispatcher below, which gets the holder
                                // with 12.
                                setOnClickListener(
                                    ClickDispatcher(
                                        11,
                                        adapter,
                                        group
                                    )
                                )
                            }

                            // Shared by the card, the description and the see-more label; the
                            // group layout has no headline to attach it to.
                            val clickDispatcher = ClickDispatcher(
                                12,
                                holder,
                                group
                            )
                            cvCardView.setOnClickListener(clickDispatcher)
                            tvDescription.setOnClickListener(clickDispatcher)
                            tvSeeMore.setOnClickListener(clickDispatcher)
                        }

                        break
                    }

                    else -> break
                }
            }

            // Runs after the loop for every non-null item, whichever branch ran, including the
            // else branch where nothing was bound.
            val attachmentGroup = item
            viewModel.addPostOfType(position, attachmentGroup)
        }
    }

    /**
     * Any view type other than the assignment one inflates the group layout, so an unexpected type
     * still builds a group card.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 2131558439) {
            // attachToRoot is false because the RecyclerView adds the returned view to the parent
            // itself.
            val view = LayoutInflater.from(parent.context).inflate(2131558439, parent, false)
            // Same lookups as the generated view binding; reports the first missing view
            var missingId = 2131361962
            // The labeled do-while(false) runs once. Each break@bind jumps straight to the throw
            // below, and missingId always holds the id of the lookup that failed.
            bind@ do {
                val rvAttachmentList = ViewBindings.findChildViewById<View>(view, missingId) as ExpandableAttachmentList? ?: break@bind
                missingId = 2131361964
                val rvAttachments = ViewBindings.findChildViewById<View>(view, missingId) as RecyclerView? ?: break@bind
                missingId = 2131361967
                val layoutAttachments = ViewBindings.findChildViewById<View>(view, missingId) as LinearLayout? ?: break@bind
                missingId = 2131361991
                // This button and the chip below must be present for creation to succeed, but
                // neither is passed into the binding.
                ViewBindings.findChildViewById<View>(view, missingId) as MaterialButton? ?: break@bind
                missingId = 2131361998
                val btnAddScoreLine = ViewBindings.findChildViewById<View>(view, missingId) as MaterialButton? ?: break@bind
                missingId = 2131362005
                val btnSeeMore = ViewBindings.findChildViewById<View>(view, missingId) as MaterialButton? ?: break@bind
                missingId = 2131362057
                val btnViewAll = ViewBindings.findChildViewById<View>(view, missingId) as MaterialButton? ?: break@bind
                missingId = 2131362129
                ViewBindings.findChildViewById<View>(view, missingId) as Chip? ?: break@bind
                missingId = 2131362155
                val clDate = ViewBindings.findChildViewById<View>(view, missingId) as ConstraintLayout? ?: break@bind
                missingId = 2131362514
                val imageView = ViewBindings.findChildViewById<View>(view, missingId) as ImageView? ?: break@bind
                missingId = 2131362547
                val ivGoogleTranslation = ViewBindings.findChildViewById<View>(view, missingId) as ImageView? ?: break@bind
                missingId = 2131362564
                val ivLatestAttachment = ViewBindings.findChildViewById<View>(view, missingId) as ImageView? ?: break@bind
                missingId = 2131363031
                val btnTypeIcon = ViewBindings.findChildViewById<View>(view, missingId) as ImageView? ?: break@bind
                missingId = 2131363257
                val tvTitle = ViewBindings.findChildViewById<View>(view, missingId) as TextView? ?: break@bind
                missingId = 2131363287
                val tvSubtitle = ViewBindings.findChildViewById<View>(view, missingId) as TextView? ?: break@bind
                missingId = 2131363311
                val tvAttachmentsCount = ViewBindings.findChildViewById<View>(view, missingId) as MaterialTextView? ?: break@bind
                missingId = 2131363339
                val tvGoogleClassroom = ViewBindings.findChildViewById<View>(view, missingId) as TextView? ?: break@bind
                missingId = 2131363352
                val tvHeadline = ViewBindings.findChildViewById<View>(view, missingId) as ExpandableTextView? ?: break@bind
                missingId = 2131363366
                val tvDueDate = ViewBindings.findChildViewById<View>(view, missingId) as MaterialTextView? ?: break@bind
                missingId = 2131363445
                val tvSeeMore = ViewBindings.findChildViewById<View>(view, missingId) as TextView? ?: break@bind
                missingId = 2131363487
                val tvDescription = ViewBindings.findChildViewById<View>(view, missingId) as ExpandableTextView? ?: break@bind
                // The inflated root itself must be a MaterialCardView, or this cast throws.
                val cvCardView = view as MaterialCardView
                return SecondaryCardViewHolder(
                    this,
                    AssignmentItemBinding(
                        cvCardView, rvAttachmentList, rvAttachments,
                        layoutAttachments, btnAddScoreLine, btnSeeMore, btnViewAll,
                        clDate, imageView, ivGoogleTranslation, ivLatestAttachment, btnTypeIcon,
                        tvTitle, tvSubtitle, tvAttachmentsCount, tvGoogleClassroom, tvHeadline,
                        tvDueDate, tvSeeMore, tvDescription
                    )
                )
            } while (false)
            // This is reached only through break@bind; getResourceName turns the failing id into
            // its resource name for the message.
            throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(missingId)
            )
        }

        // Uses the same lookup scheme for the group layout with fewer views; the description is
        // looked up under a different id than in the assignment layout.
        val view = LayoutInflater.from(parent.context).inflate(2131558434, parent, false)
        var missingId = 2131361962
        bind@ do {
            val rvAttachmentList = ViewBindings.findChildViewById<View>(view, missingId) as ExpandableAttachmentList? ?: break@bind
            missingId = 2131361964
            val rvAttachments = ViewBindings.findChildViewById<View>(view, missingId) as RecyclerView? ?: break@bind
            missingId = 2131361967
            val layoutAttachments = ViewBindings.findChildViewById<View>(view, missingId) as LinearLayout? ?: break@bind
            missingId = 2131362005
            val btnSeeMore = ViewBindings.findChildViewById<View>(view, missingId) as MaterialButton? ?: break@bind
            missingId = 2131362129
            // Checked for presence only, like the one in the assignment layout.
            ViewBindings.findChildViewById<View>(view, missingId) as Chip? ?: break@bind
            missingId = 2131362547
            val ivGoogleTranslation = ViewBindings.findChildViewById<View>(view, missingId) as ImageView? ?: break@bind
            missingId = 2131362564
            val ivLatestAttachment = ViewBindings.findChildViewById<View>(view, missingId) as ImageView? ?: break@bind
            missingId = 2131363031
            val btnTypeIcon = ViewBindings.findChildViewById<View>(view, missingId) as ImageView? ?: break@bind
            missingId = 2131363257
            val tvTitle = ViewBindings.findChildViewById<View>(view, missingId) as TextView? ?: break@bind
            missingId = 2131363287
            val tvSubtitle = ViewBindings.findChildViewById<View>(view, missingId) as TextView? ?: break@bind
            missingId = 2131363445
            val tvSeeMore = ViewBindings.findChildViewById<View>(view, missingId) as TextView? ?: break@bind
            missingId = 2131363464
            val tvDescription = ViewBindings.findChildViewById<View>(view, missingId) as ExpandableTextView? ?: break@bind
            val cvCardView = view as MaterialCardView
            // Both holder kinds receive this adapter together with their binding.
            return PrimaryCardViewHolder(
                this,
                AthleticsBinding(
                    cvCardView, rvAttachmentList, rvAttachments, layoutAttachments, btnSeeMore,
                    ivGoogleTranslation, ivLatestAttachment, btnTypeIcon, tvTitle, tvSubtitle,
                    tvSeeMore, tvDescription
                )
            )
        } while (false)
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }
}
