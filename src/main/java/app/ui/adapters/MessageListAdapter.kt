package app.ui.adapters

import android.content.Context
import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import app.chat.messages.ThreadViewModelImpl
import app.media.load
import chatitem.ChatItemBinding
import chatmodels.ChatUI
import classwork.ClassworkListBinding
import com.branelor.core.ui.customviews.BadgeView
import com.branelor.core.ui.customviews.TimeAgo
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.DiffUtil
import androidx.viewbinding.ViewBindings
import numbers.isValidCount

/**
 * A [PagingDataAdapter] that displays a list of [ChatUI] items.
 */
class MessageListAdapter(
    val viewModel: ThreadViewModelImpl
) : PagingDataAdapter<ChatUI, RecyclerView.ViewHolder>(DIFF_CALLBACK as DiffUtil.ItemCallback<ChatUI>) {

    /**
     * The layout id doubles as the view type, and onCreateViewHolder compares against the same
     * ids. A null item or a participantCount of 2 gets the simple layout; 3 or more gets the full
     * one.
     */
    override fun getItemViewType(position: Int): Int {
        val chat = getItem(position)
        // Chats with three or more participants use the full layout
        return chat?.let {
            if (it.participantCount >= 3) {
                2131558613
            } else {
                2131558614
            }
        } ?: 2131558614
    }

    /**
     * A row whose item is still null is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val chatUI = getItem(position)
        if (chatUI != null) {
            val time = chatUI.time
            val body = chatUI.body
            val count = chatUI.unreadCount
            val isUnread = chatUI.isUnread
            val participants = chatUI.participantCount
            val avatarContentDescription = chatUI.avatarDescription
            // The holder class follows the view type chosen in getItemViewType.
            when (holder) {
                is SimpleMessageViewHolder -> {
                    holder.binding.container.setOnClickListener {
                        holder.callback.invoke(chatUI)
                    }
                    holder.binding.avatarImage.apply {
                        contentDescription = avatarContentDescription
                        load(
                            chatUI.imageUrl,
                            chatUI.body,
                            placeholder = 2131100527,
                            error = 2131100502
                        )
                    }
                    val isGroupChat = participants.isValidCount()
                    holder.binding.statusText.apply {
                        val str = chatUI.statusRes
                        // Participant names are appended only for group chats with this one
                        // status. Any other status shows its text alone.
                        if (isGroupChat && str == 2132017619) {
                            val status = holder.resolveStringRes(str)
                            val participantsConjunction =
                                holder.itemView.resources.getString(2132018263)
                            val moreThanTwoParticipants = chatUI.participants
                            // At most two names are listed, then a count of the rest: [A, B, C, D]
                            // gives "A, B, +2", while [A, B] stays "A, B".
                            val auditors = if (moreThanTwoParticipants.count() > 2) {
                                // toMutableList copies the subList, so adding the "+n" entry
                                // leaves chatUI.participants unchanged.
                                moreThanTwoParticipants.subList(0, 2).toMutableList().apply {
                                    add("+" + (moreThanTwoParticipants.count() - 2))
                                }.joinToString()
                            } else {
                                moreThanTwoParticipants.joinToString()
                            }
                            text = "$status $participantsConjunction $auditors"
                        } else {
                            text = holder.resolveStringRes(str)
                        }
                    }
                    val title = resolveTitle(holder.adapter, chatUI, holder.itemView.context)
                    holder.binding.nameText.apply {
                        text = title
                        // Bold marks unread chats; the full layout applies the same rule.
                        typeface = if (isUnread) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                    }
                    holder.binding.badge.apply {
                        contentDescription = context.getString(
                            2132017947,
                            count
                        )
                        // The badge's description carries the count even while the badge is
                        // hidden.
                        badgeCount = count
                        // Visibility follows isUnread, not the count value.
                        isVisible = isUnread
                    }
                    holder.binding.bodyText.text = body
                    holder.binding.timeAgo.text = time
                }

                is FullMessageViewHolder -> {
                    holder.binding.container.setOnClickListener {
                        holder.callback.invoke(chatUI)
                    }
                    holder.binding.avatarImage.contentDescription = avatarContentDescription
                    holder.binding.avatarImage.apply {
                        val isCircular = true
                        load(
                            chatUI.imageUrl,
                            avatarContentDescription,
                            isCircular,
                            2131100527,
                            2131100502
                        )
                    }
                    holder.binding.previewIcon.apply {
                        contentDescription = chatUI.flaggedDescription
                    }
                    holder.binding.previewIcon.apply {
                        // With more than three participants, no image url is passed and the
                        // description is built from participants - 2, so 5 participants give 3.
                        // Exactly three participants use the full layout but still get
                        // secondaryImageUrl and groupLabel.
                        val previewDescription =
                            if (participants > 3) {
                                context.getString(
                                    2132018225,
                                    participants - 2
                                )
                            } else {
                                chatUI.groupLabel
                            }
                        load(
                            if (participants > 3) {
                                null
                            } else {
                                chatUI.secondaryImageUrl
                            },
                            previewDescription,
                            true,
                            2131100527,
                            2131100502
                        )
                    }
                    val title = resolveTitle(holder.adapter, chatUI, holder.itemView.context)
                    holder.binding.titleText.apply {
                        text = title
                        typeface = if (isUnread) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                    }
                    holder.binding.badge.apply {
                        contentDescription = context.getString(
                            2132017947,
                            count
                        )
                        badgeCount = count
                        isVisible = isUnread
                    }
                    holder.binding.bodyText.text = body
                    holder.binding.titleText.text = chatUI.title
                    holder.binding.flaggedIcon.apply {
                        val visibility =
                            (chatUI.flaggedCount.isValidCount() && holder.showFlagged)
                        isVisible = visibility == true
                    }
                    holder.binding.timeAgo.apply {
                        contentDescription = time
                        text = time
                    }
                }
            }
        }
    }

    /**
     * viewType is the layout id from getItemViewType; any value but the full layout id builds the
     * simple row.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Every required child view is looked up; the first missing one is reported
        if (viewType == 2131558613) {
            val view = LayoutInflater.from(parent.context).inflate(2131558613, parent, false)
            val layout = view as ConstraintLayout
            var missingId = 2131362547
            val avatarImage = ViewBindings.findChildViewById<View>(view, 2131362547) as ImageView?
            if (avatarImage != null) {
                missingId = 2131362562
                val secondImage = ViewBindings.findChildViewById<View>(view, 2131362562) as ImageView?
                if (secondImage != null) {
                    missingId = 2131362582
                    val thirdImage = ViewBindings.findChildViewById<View>(view, 2131362582) as ImageView?
                    if (thirdImage != null) {
                        missingId = 2131363371
                        val firstText = ViewBindings.findChildViewById<View>(view, 2131363371) as TextView?
                        if (firstText != null) {
                            missingId = 2131363409
                            // This view must exist, but it is not kept in the binding.
                            if ((ViewBindings.findChildViewById<View>(view, 2131363409) as TextView?) != null) {
                                missingId = 2131363471
                                val secondText = ViewBindings.findChildViewById<View>(view, 2131363471) as TextView?
                                if (secondText != null) {
                                    missingId = 2131363482
                                    val timeAgo = ViewBindings.findChildViewById<View>(view, 2131363482) as TimeAgo?
                                    if (timeAgo != null) {
                                        missingId = 2131363488
                                        val badge = ViewBindings.findChildViewById<View>(view, 2131363488) as BadgeView?
                                        if (badge != null) {
                                            val binding = ClassworkListBinding(
                                                layout, layout, avatarImage, secondImage, thirdImage,
                                                firstText, secondText, timeAgo, badge, 10
                                            )
                                            // Read once per created holder; a recycled holder
                                            // keeps the value it was created with.
                                            val showFlagged = viewModel.flagManager.isRoomsFlaggedMessagesEnabled
                                            return FullMessageViewHolder(this, binding, showFlagged, AdapterCallback(this, 0))
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        } else {
            val view = LayoutInflater.from(parent.context).inflate(2131558614, parent, false)
            val layout = view as ConstraintLayout
            var missingId = 2131362547
            val avatarImage = ViewBindings.findChildViewById<View>(view, 2131362547) as ImageView?
            if (avatarImage != null) {
                missingId = 2131363371
                val firstText = ViewBindings.findChildViewById<View>(view, 2131363371) as TextView?
                if (firstText != null) {
                    missingId = 2131363409
                    val secondText = ViewBindings.findChildViewById<View>(view, 2131363409) as TextView?
                    if (secondText != null) {
                        missingId = 2131363471
                        val thirdText = ViewBindings.findChildViewById<View>(view, 2131363471) as TextView?
                        if (thirdText != null) {
                            missingId = 2131363482
                            val timeAgo = ViewBindings.findChildViewById<View>(view, 2131363482) as TimeAgo?
                            if (timeAgo != null) {
                                missingId = 2131363488
                                val badge = ViewBindings.findChildViewById<View>(view, 2131363488) as BadgeView?
                                if (badge != null) {
                                    val binding = ChatItemBinding(
                                        layout, layout, avatarImage, firstText, secondText, thirdText, timeAgo, badge
                                    )
                                    // Callback type 1 behaves like type 0; both open the thread.
                                    return SimpleMessageViewHolder(this, binding, AdapterCallback(this, 1))
                                }
                            }
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
    }

    companion object {
        val DIFF_CALLBACK = ItemDiffCallback(2)

        @JvmStatic
        fun resolveTitle(adapter: MessageListAdapter, chatUI: ChatUI, context: Context): String {
            return adapter.run {
                if (chatUI.title.isEmpty()) {
                    val flagStatus = chatUI.flagStatus
                    // Only the closed status counts here; the open status is matched separately
                    // below.
                    val isFlagged = flagStatus == "MESSAGE_FLAG_STATUS_CLOSED"
                    val visibility = chatUI.visibilityType
                    val resolution = chatUI.resolutionType
                    if (isFlagged && resolution == "RESOLUTION_TYPE_RESOLVED" && visibility == "VISIBILITY_HIDDEN") {
                        context.getString(2132018037)
                    } else if (flagStatus == "MESSAGE_FLAG_STATUS_OPEN" && resolution == "RESOLUTION_TYPE_UNRESOLVED" && visibility == "VISIBILITY_HIDDEN") {
                        context.getString(2132017801)
                    } else {
                        chatUI.senderName + " " + context.getString(2132018099)
                    }
                } else chatUI.title
            }
        }
    }

}
