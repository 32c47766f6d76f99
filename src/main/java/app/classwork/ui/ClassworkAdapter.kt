/*
 * Binds paged classwork items into expandable cards, filling in attachments, title, instructions,
 * points, action button and date for each row. Each bind splits attachments into image and
 * non-image lists. Non-image files go to the attachment view, and images go to a carousel plus a
 * single preview image; every click reports the index within the full attachment list. Button and
 * link taps go back through the callbacks given to the constructor, reached via the holder, which
 * is built with this adapter. Items are compared with one shared diff callback.
 */
package app.classwork.ui

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.paging.PagingDataAdapter
import app.attachments.upload.AttachmentAdapter
import com.branelor.classwork.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.material.carousel.CarouselLayoutManager
import analytics.tasks.AppUtils
import databinding.LearningActivityListItemBinding
import app.diff.ItemCallbackDiff
import app.documents.DocumentType
import extensions.orFalse
import model.ClassworkItem
import models.SubmissionStatus
import utils.ListUtils

class ClassworkAdapter(
    val viewModel: MediaMenuViewModel,
    val attachmentClick: ClassworkFragmentCallbacks,
    private val downloadAll: ClassworkListCallbacks,
) : PagingDataAdapter<ClassworkItem, ExpandableCardViewHolder>(diffCallback) {
    override fun onBindViewHolder(holder: ExpandableCardViewHolder, position: Int) {
        // Paging returns null for placeholder rows, and those rows keep whatever they were last
        // bound with.
        val current = getItem(position) ?: return
        val attachments = current.attachments
        if (attachments.isNotEmpty()) {
            holder.binding.attachmentsContainer.isVisible = true
            // Chooses the button label: an all-image list gets the images text, otherwise the
            // count form, e.g. three attachments fill it with 3.
            val isAllImages = ListUtils.isAllImages(attachments)
            val btnString = if (isAllImages) holder.binding.root.context.getString(R.string.download_all_images) else holder.binding.root.context.getString(R.string.download_all_count, attachments.size)
            holder.binding.btnDownloadAll.apply {
                text = btnString
                setOnClickListener {
                    // Downloads every attachment, images included, not just the filtered files.
                    holder.adapter.downloadAll(current.attachments)
                }
            }
            val files = attachments.filter {
                it.fileType != DocumentType.IMAGE
            }
            val images = attachments.filter {
                it.fileType == DocumentType.IMAGE
            }
            holder.binding.attachments.apply {
                isVisible = files.isNotEmpty()
                setAttachments(files)
                // The index comes from the full attachment list so the pager opens on the same
                // item; indexOf returns the first equal entry, or -1 if there is none.
                setAttachmentClick { att ->
                    holder.adapter.attachmentClick(current.attachments, current.attachments.indexOf(att))
                }
            }
            holder.binding.rvImages.apply {
                isVisible = !ListUtils.isEmptyOrNull(images)
                if (isVisible) {
                    // A new adapter and carousel layout manager are set on each bind that has
                    // images.
                    val adapter = AttachmentAdapter { attachment ->
                        holder.adapter.attachmentClick(current.attachments, current.attachments.indexOf(attachment))
                    }
                    adapter.submitList(images)
                    this.adapter = adapter
                    layoutManager = CarouselLayoutManager()
                }
            }
            val firstImage = images.firstOrNull()
            holder.binding.ivImage.apply {
                isVisible = firstImage != null
                if (firstImage != null) {
                    Glide.with(this)
                        .load(firstImage.url)
                        .transform(CenterCrop(), RoundedCorners(AppUtils.dpToPx(8)))
                        .into(this)
                    // The index is taken once, in the full list, and captured by the listener.
                    val index = attachments.indexOf(firstImage)
                    setOnClickListener { holder.adapter.attachmentClick(current.attachments, index) }
                }
                // Set to null when there is no image, so a recycled row keeps no stale
                // description.
                contentDescription = firstImage?.altText
            }
        } else {
            holder.binding.attachmentsContainer.isVisible = false
        }
        holder.binding.chipReadOnly.isVisible = current.googleClassroomLink.isNotEmpty()
        holder.binding.tvTitle.apply {
            text = current.title
            contentDescription = current.title
        }
        holder.binding.tvInstructions.apply {
            isVisible = current.instructions.isNotEmpty()
        }

        val str1 = holder.itemView.context.getString(R.string.see_less_subjects)
        val str2 = holder.itemView.context.getString(R.string.see_more_subjects)
        // Read before the new text is set, so it reflects the collapse state the view already
        // holds; the lambda below keeps the label in step after each toggle.
        val strToSet = if (holder.binding.tvInstructions.isCollapsed) str2 else str1

        holder.binding.tvSeeMore.apply {
            text = strToSet
        }
        holder.binding.tvInstructions.setExpandableText(
            current.instructions,
            true,
            true,
            false
        ) {
            val context = holder.itemView.context
            holder.binding.tvSeeMore.text = if (holder.binding.tvInstructions.isCollapsed) {
                context.getString(R.string.see_more_subjects)
            } else {
                context.getString(R.string.see_less_subjects)
            }
        }
        holder.binding.attachments.apply {
            isVisible = attachments.isNotEmpty()
        }
        holder.binding.tvPoints.apply {
            isVisible = current.points.isNotEmpty()
        }
        val label = current.points
        // Builds the label only when points is present, otherwise text and description become
        // empty. The label is parsed to a number to pick the plural form, and the bold span covers
        // its first label.length characters, e.g. "10" bolds characters 0 and 1.
        val spannable: CharSequence = if (label.isNotEmpty()) {
            val string = SpannableStringBuilder()
                .append(
                    holder.binding.tvPoints.resources.getQuantityString(
                        R.plurals.points,
                        label.toInt(),
                        label
                    )
                )
                .apply {
                    // Bold the leading points number
                    setSpan(
                        StyleSpan(Typeface.BOLD),
                        0,
                        label.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            SpannedString.valueOf(string)
        } else {
            ""
        }
        holder.binding.tvPoints.apply {
            text = spannable
            contentDescription = spannable
        }
        holder.binding.tvGoogleClassroom.apply {
            isVisible = current.googleClassroomLink.isNotEmpty()
        }

        val button = holder.binding.btnAddScoreLine
        val isParent = (holder.adapter.viewModel.userRepository.currentUser.value?.isParent()).orFalse()
        val submission = current.submission
        // The first matching case wins, e.g. a parent viewing an item with a Google Classroom link
        // still sees view details; only editable, non-linked items reach the status check.
        button.text = when {
            isParent -> button.resources.getText(R.string.view_details)
            current.googleClassroomLink.isNotEmpty() -> button.resources.getText(R.string.go_to_google_classroom)
            current.isViewOnly() -> button.resources.getText(R.string.view_details)
            else -> when (submission.status.ordinal) {
                0 -> button.resources.getText(R.string.view_details)
                1 -> button.resources.getText(R.string.resubmit)
                else -> button.resources.getText(R.string.submit)
            }
        }

        val tvDueDate = holder.binding.tvDueDate
        val dueDate = current.dueDate
        // Not-submitted items show the due date, others the submission date. When the date formats
        // as "Unknown", takeUnless yields null and the text is set to empty below.
        val dueDateText = if (submission.status == SubmissionStatus.NOT_SUBMITTED) {
            tvDueDate.resources.getString(
                R.string.due_date_time,
                AppUtils.formatDate(dueDate),
                AppUtils.formatTime(dueDate)
            ).takeUnless { AppUtils.formatDate(dueDate) == "Unknown" }
        } else {
            val submittedAt = submission.submissionDate
            tvDueDate.resources.getString(
                R.string.submitted_date_time,
                AppUtils.formatDate(submittedAt),
                AppUtils.formatTime(submittedAt)
            ).takeUnless { AppUtils.formatDate(submittedAt) == "Unknown" }
        }
        tvDueDate.text = dueDateText ?: ""
        holder.binding.btnAddScoreLine.setOnClickListener { holder.adapter.viewModel.onAssignmentClicked(current) }
        holder.binding.tvDueDate.apply {
            // Visibility follows the due date even when the submission date is the one shown.
            isVisible = current.dueDate != null
        }
        holder.binding.ivClock.apply {
            // The clock shows only with visible, non-empty date text, e.g. a null due date or an
            // "Unknown" date hides it.
            isVisible = holder.binding.tvDueDate.isVisible && holder.binding.tvDueDate.text.isNotEmpty()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExpandableCardViewHolder {
        // The holder keeps this adapter, which bind code uses to reach the callbacks and the view
        // model.
        return ExpandableCardViewHolder(
            this,
            LearningActivityListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    companion object {
        /**
         * One diff callback shared by every adapter instance.
         */
        private val diffCallback = ItemCallbackDiff<ClassworkItem>(2)
    }
}
