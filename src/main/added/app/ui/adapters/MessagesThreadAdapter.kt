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
import app.chat.messages.ChatViewModel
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
 * sender, its text (or its translation while shown translated), its files, when it was sent, and,
 * for one of the user's own, whether it is still sending or failed. A tapped message goes to [onMessageClick].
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

    /** The messages loaded so far. */
    val currentList: List<MessageUI?> get() = snapshot().items

    /** Shows [messages], replacing what was shown. */
    fun submitList(messages: PagingData<MessageUI>) = submitData(fragment.viewLifecycleOwner.lifecycle, messages)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder =
        MessageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_chat_message, parent, false))

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        val message = getItem(position) ?: return
        val mine = message.createdBy.userId == viewModel.userRepository.currentUser.value.id
        holder.sender.text = if (mine) holder.itemView.context.getString(R.string.chat_message_sender_me) else message.createdBy.fullName
        holder.content.text = if (message.isTranslated && message.contentTranslation.isNotEmpty()) message.contentTranslation else message.content
        // A message of files alone shows no text line.
        holder.content.visibility = if (holder.content.text.isBlank()) View.GONE else View.VISIBLE
        holder.attachments.visibility = if (message.messageAttachments.isEmpty()) View.GONE else View.VISIBLE
        holder.attachments.adapter = AttachmentAdapter(viewModel, message, if (mine) ChatSide.END else ChatSide.START, attachmentListener, mediaPlayerHolder, audioStatus)
            .also { it.submitList(message.messageAttachments) }
        holder.time.text = AppUtils.formatTimestamp(message.createdAt, true)
        holder.status.visibility = if (message.status == 0) View.GONE else View.VISIBLE
        holder.status.setText(if (message.status == SendMessageUseCase.FAILED) R.string.chat_message_failed else R.string.chat_message_sending)
        holder.itemView.setOnClickListener { onMessageClick(message) }
    }

    class MessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val sender: TextView = view.findViewById(R.id.chatMessageSender)
        val content: TextView = view.findViewById(R.id.chatMessageContent)
        val time: TextView = view.findViewById(R.id.chatMessageTime)
        val status: TextView = view.findViewById(R.id.chatMessageStatus)
        val attachments: RecyclerView = view.findViewById(R.id.chatMessageAttachments)
    }

    companion object {
        /** Messages are the same by their delivery id (a sent one keeps the id its sender gave it). */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<MessageUI>() {
            override fun areItemsTheSame(oldItem: MessageUI, newItem: MessageUI) =
                oldItem.deliveryId.ifEmpty { oldItem.id } == newItem.deliveryId.ifEmpty { newItem.id }

            override fun areContentsTheSame(oldItem: MessageUI, newItem: MessageUI) = oldItem == newItem
        }
    }
}
