package app.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import analytics.tasks.AppUtils
import androidx.constraintlayout.widget.ConstraintLayout
import app.chat.event.EventItemBinding
import app.chat.messages.ChatViewModel
import chat.mapper.ChatMapper
import com.branelor.core.ui.customviews.TimeAgo
import com.google.android.material.button.MaterialButton
import app.chat.messages.MessageCallback
import app.chat.messages.MessageShareEvent
import app.chat.attachments.AttachmentAdapter
import app.chat.attachments.ChatSide
import attachments.list.AttachmentListener
import com.branelor.attachments.ui.models.AttachmentUI
import audio.AudioStatusHolder
import com.branelor.chat.R
import com.branelor.chat.ui.MessagesThreadFragment
import com.branelor.chat.ui.models.MessageUI
import player.SchoolViewHolder
import usecase.SendMessageUseCase

/**
 * The open thread's messages (the list is laid out from the bottom, newest first): each with its
 * sender, its text (or its translation while shown translated; "Message removed" once hidden after
 * its flag's review), its files, when it was sent, and, for one of the user's own, whether it is
 * still sending or failed; a flagged one says so. A tap (MessageExpandClickListener) opens a failed message's options
 * ([onMessageClick]) or shows a delivered one's time, marker and Info for 3 s;
 * a long-pressed sent one opens its options (MessageCallback); Info opens who it was sent to and who has seen it.
 */
class MessagesThreadAdapter(
    val viewModel: ChatViewModel,
    val fragment: MessagesThreadFragment,
    val onMessageClick: (MessageUI) -> Unit,
    val mediaPlayerHolder: SchoolViewHolder,
    val audioStatus: AudioStatusHolder,
) : PagingDataAdapter<MessageUI, MessagesThreadAdapter.MessageViewHolder>(DIFF_CALLBACK as DiffUtil.ItemCallback<MessageUI>) {

    /** A message's files: their options open as the thread screen shows them. */
    private val attachmentListener = object : AttachmentListener {
        override fun onAttachmentOpen(attachment: AttachmentUI) = fragment.onAttachmentPreview(attachment)

        override fun onAttachmentPreview(attachment: AttachmentUI) = fragment.onAttachmentPreview(attachment)

        override fun onMessageAttachmentClick(message: MessageUI, attachment: AttachmentUI, index: Boolean) =
            fragment.onAttachmentOptionsRequested(message, attachment, index)
    }

    init {
        // A message the user is sending comes in at the bottom (position 0): the thread scrolls to it.
        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                if (positionStart == 0 && peek(0)?.status == SendMessageUseCase.SENDING) viewModel.addThreadItemCallback.tryEmit(Unit)
            }
        })
    }

    /** A changed message is bound again in its own row, so details a tap shows stay until they hide. */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        (recyclerView.itemAnimator as? androidx.recyclerview.widget.SimpleItemAnimator)?.supportsChangeAnimations = false
    }

    /** The message whose details a tap showed last, and since when. */
    private var detailsFor: String? = null
    private var detailsSince = 0L

    /** The messages loaded so far. */
    val currentList: List<MessageUI?> get() = snapshot().items

    /** Shows [messages], replacing what was shown. */
    fun submitList(messages: PagingData<MessageUI>) = submitData(fragment.viewLifecycleOwner.lifecycle, messages)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder =
        MessageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_chat_message, parent, false))

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        val message = getItem(position) ?: return
        // A message still sending or failed is the user's own (written perhaps without a connection, before
        // the user's profile was read).
        val mine = message.status != ChatMapper.SENT || message.createdBy.userId == viewModel.userRepository.currentUser.value.id
        // A row that showed another message shows this one's details only while a tap on it shows them (3 s).
        if (holder.shownId != message.id) {
            val shown = message.id == detailsFor && android.os.SystemClock.uptimeMillis() - detailsSince < 3000
            listOf(holder.time, holder.info).forEach { it.visibility = if (shown) View.VISIBLE else View.GONE }
            holder.marker.visibility = if (shown && mine) View.VISIBLE else View.GONE
        }
        holder.shownId = message.id
        holder.sender.text = if (mine) holder.itemView.context.getString(R.string.chat_message_sender_me) else message.createdBy.fullName
        val removed = message.visibility == "VISIBILITY_HIDDEN" && message.flagDetails.isResolved()
        holder.content.text = when {
            removed -> holder.itemView.context.getString(R.string.chat_title_message_removed)
            message.isTranslated && message.contentTranslation.isNotEmpty() -> message.contentTranslation
            else -> message.content
        }
        // A message of files alone shows no text line.
        holder.content.visibility = if (holder.content.text.isBlank()) View.GONE else View.VISIBLE
        holder.attachments.visibility = if (message.messageAttachments.isEmpty() || removed) View.GONE else View.VISIBLE
        holder.attachments.adapter = AttachmentAdapter(viewModel, message, if (mine) ChatSide.END else ChatSide.START, attachmentListener, mediaPlayerHolder, audioStatus)
            .also { it.submitList(message.messageAttachments) }
        holder.time.text = AppUtils.formatTimestamp(message.createdAt, true)
        val flagged = message.status == ChatMapper.SENT && message.isFlagged && !removed
        holder.status.visibility = if (message.status == ChatMapper.SENT && !flagged) View.GONE else View.VISIBLE
        holder.status.setText(
            when {
                flagged -> R.string.chat_message_flagged
                message.status == SendMessageUseCase.FAILED -> R.string.chat_message_failed
                else -> R.string.chat_message_sending
            },
        )
        // A tap: a failed message's options; a delivered one shows its time, marker and Info for 3 s.
        // The message the row shows now (a row still fading out after its message was sent: the sent one).
        holder.itemView.setOnClickListener { row ->
            holder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let(::peek)
                ?.let {
                    if (it.status == ChatMapper.SENT) { detailsFor = it.id; detailsSince = android.os.SystemClock.uptimeMillis() }
                    MessageExpandClickListener(it, holder.details, mine, this).onClick(row)
                }
        }
        // A sent message's options; one still sending or failed has none (a failed one offers its own on a tap).
        holder.itemView.setOnLongClickListener {
            if (message.status == ChatMapper.SENT) MessageCallback(fragment, 7).invoke(message)
            message.status == ChatMapper.SENT
        }
        holder.info.setOnClickListener { viewModel.event(MessageShareEvent(message)) }
    }

    inner class MessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val sender: TextView = view.findViewById(R.id.chatMessageSender)
        val content: TextView = view.findViewById(R.id.chatMessageContent)
        val time: TimeAgo = view.findViewById(R.id.chatMessageTime)
        val status: TextView = view.findViewById(R.id.chatMessageStatus)
        val attachments: RecyclerView = view.findViewById(R.id.chatMessageAttachments)
        val info: MaterialButton = view.findViewById(R.id.chatMessageInfo)
        val marker: View = view.findViewById(R.id.chatMessageMarker)
        var shownId: String? = null
        val details = MessageDetailsViewHolder(this@MessagesThreadAdapter, EventItemBinding(view as ConstraintLayout, info, marker as android.widget.ImageView, time))
    }

    companion object {
        /** Messages are the same by their delivery id (a sent one keeps the id its sender gave it), or by the server's id (a copy fetched later has no delivery id). */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<MessageUI>() {
            override fun areItemsTheSame(oldItem: MessageUI, newItem: MessageUI) =
                oldItem.deliveryId.ifEmpty { oldItem.id } == newItem.deliveryId.ifEmpty { newItem.id } ||
                    oldItem.id.isNotEmpty() && oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: MessageUI, newItem: MessageUI) = oldItem == newItem
        }
    }
}
