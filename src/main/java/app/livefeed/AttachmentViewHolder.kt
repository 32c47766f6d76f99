/*
 * Binds one LiveFeedItem into a post card view. Construction resolves every child view at once and
 * fails immediately if any is missing, so bindItem can use them without null checks. bindItem
 * first decides how attachments are shown: hidden when there are none, a single rounded image when
 * isSingle holds, and otherwise a carousel. It then fills the avatar, title, subtitle and body.
 * Clicks on an attachment are reported to the caller's callback together with the item.
 */
package app.livefeed

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.core.ui.customviews.ExpandableTextView
import com.bumptech.glide.Glide
import com.google.android.material.carousel.CarouselLayoutManager
import postbinding.ChatItemBinding
import com.bumptech.glide.load.resource.bitmap.CenterCrop as h_2
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as z_2
import androidx.viewbinding.ViewBindings
import analytics.tasks.AppUtils
import app.media.ViewUtils
import utils.isSingle
import app.attachments.upload.AttachmentAdapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder as m0_2
import feedmodel.LiveFeedItem

class AttachmentViewHolder(parent: View) : m0_2(parent) {
    // Looks up every child view; throws naming the first one that is missing
    private val binding: ChatItemBinding = run {
        // id always holds the view currently being looked up, so when a lookup returns null the
        // code falls through and the error names that view.
        var id = R.id.carousel_recycler_view
        val carouselRecyclerView = ViewBindings.findChildViewById<View>(parent, R.id.carousel_recycler_view) as RecyclerView?
        if (carouselRecyclerView != null) {
            id = R.id.attachmentsView
            val attachmentsView = ViewBindings.findChildViewById<View>(parent, R.id.attachmentsView) as LinearLayout?
            if (attachmentsView != null) {
                id = R.id.avatarView
                val avatarView = ViewBindings.findChildViewById<View>(parent, R.id.avatarView) as ImageView?
                if (avatarView != null) {
                    // The root itself is cast rather than looked up, so a root that is not a
                    // ConstraintLayout throws ClassCastException instead of the missing-view
                    // error.
                    val rootLayout = parent as ConstraintLayout
                    id = R.id.singleImageView
                    val singleImageView = ViewBindings.findChildViewById<View>(parent, R.id.singleImageView) as ImageView?
                    if (singleImageView != null) {
                        id = R.id.titleView
                        val titleView = ViewBindings.findChildViewById<View>(parent, R.id.titleView) as TextView?
                        if (titleView != null) {
                            id = R.id.body_view
                            val bodyView = ViewBindings.findChildViewById<View>(parent, R.id.body_view) as ExpandableTextView?
                            if (bodyView != null) {
                                id = R.id.subtitleView
                                val subtitleView = ViewBindings.findChildViewById<View>(parent, R.id.subtitleView) as TextView?
                                if (subtitleView != null) {
                                    return@run ChatItemBinding(
                                        rootLayout,
                                        carouselRecyclerView,
                                        attachmentsView,
                                        avatarView,
                                        singleImageView,
                                        titleView,
                                        bodyView,
                                        subtitleView
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after one of the lookups returned null.
        val resourceName = parent.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    fun bindItem(item: LiveFeedItem, onAttachmentItemClick: (LiveFeedItem, AttachmentUI) -> Unit) {
        val hasAttachFiles = item.attachments.isNotEmpty()

        // Holders are reused for other items, so each path sets the visibility of the views it
        // uses instead of relying on their previous state.
        if (hasAttachFiles) {
            binding.attachmentsView.apply {
                isVisible = true
                when (item.attachments.isSingle()) {
                    true -> {
                        binding.attachmentsCarouselRecyclerView.isGone = true

                        binding.singleImageView.isVisible = true
                        binding.singleImageView.apply {
                            contentDescription = item.attachments.first().altText

                            // Centre-crop runs before the rounding, so the 8 dp corners, converted
                            // by AppUtils.dpToPx, are cut on the cropped image rather than on the
                            // original bounds.
                            Glide.with(this)
                                .load(item.attachments.first().url)
                                .transform(
                                    h_2(),
                                    z_2(AppUtils.dpToPx(8))
                                )
                                .into(this)

                            // The listener is replaced on every bind, so it always refers to the
                            // item bound now, not to an earlier item of a reused holder.
                            setOnClickListener {
                                onAttachmentItemClick(item, item.attachments.first())
                            }
                        }
                    }
                    false -> {
                        // A new adapter and CarouselLayoutManager are created on every bind of a
                        // multi-attachment item; the adapter's callback pairs the chosen
                        // attachment with this item.
                        val attachmentsAdapter = AttachmentAdapter { selectedAttachments ->
                            onAttachmentItemClick(item, selectedAttachments)
                        }

                        attachmentsAdapter.submitList(item.attachments)

                        binding.singleImageView.isGone = true
                        binding.attachmentsCarouselRecyclerView.adapter = attachmentsAdapter
                        binding.attachmentsCarouselRecyclerView.layoutManager = CarouselLayoutManager()
                        binding.attachmentsCarouselRecyclerView.isVisible = true
                    }
                }
            }
        } else {
            binding.attachmentsView.isGone = true
        }

        binding.avatarView.apply {
            contentDescription = item.title
            ViewUtils.loadImage(this, item.imageUrl, item.title)
        }

        // The text is read back from contentDescription, so the visible text and the accessibility
        // description always hold the same value.
        binding.titleView.apply {
            contentDescription = item.title
            text = contentDescription
        }

        binding.subtitleView.apply {
            contentDescription = item.subtitle
            text = contentDescription
        }

        // The body text goes through setExpandableText with the same value as its description.
        binding.bodyView.apply {
            contentDescription = item.body
            setExpandableText(contentDescription)
        }
    }
}
