/*
 * Shows a paged list of attachments, each row with an icon, a file name, a download button and a
 * flagged marker. PagingDataAdapter supplies the items, onCreateViewHolder builds an
 * AttachmentItemBinding from the inflated row, and bindItem fills it in and sends both row and
 * button clicks to the listener's onAttachmentOpen. notifySuccessByUrl and notifyErrorByUrl find
 * an item by url and send payload 1 or 2. The payload overload of onBindViewHolder turns that into
 * a success or error state on the download button without rebinding the row.
 */
package app.ui.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import attachmentbinding.AttachmentItemBinding
import attachmentimages.loadAttachmentIcon
import attachments.list.AttachmentListener
import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.core.ui.customviews.DownloadButtonProgress
import android.view.LayoutInflater
import androidx.recyclerview.widget.DiffUtil
import androidx.viewbinding.ViewBindings

class AttachmentListAdapter(
    val listener: AttachmentListener,
    val showFlagged: Boolean
) : PagingDataAdapter<AttachmentUI, RecyclerView.ViewHolder>(DIFF_CALLBACK as DiffUtil.ItemCallback<AttachmentUI>) {

    companion object {
        val DIFF_CALLBACK = ItemDiffCallback(1)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns a ClickableViewHolder.
        bindItem(holder as ClickableViewHolder, position)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val clickableViewHolder = holder as ClickableViewHolder
        // An empty payload list means RecyclerView wants a full bind, so it becomes null and goes
        // to bindItem; a call from notifySuccessByUrl arrives as [1] and only changes the button.
        val payloadList: List<Any>? = payloads.takeIf { it.isNotEmpty() }
        if (payloadList != null) {
            for (payload in payloadList) {
                // Payload 1 marks a finished download, payload 2 a failed one
                when (payload) {
                    1 -> clickableViewHolder.binding.attachmentDownloadButton.setSuccess()
                    2 -> clickableViewHolder.binding.attachmentDownloadButton.setError()
                }
            }
        } else {
            bindItem(clickableViewHolder, position)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ClickableViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131558448, parent, false)

        // Every required child view is looked up; the first missing one is reported
        var missingId = 2131361956
        // Each lookup runs only after the one before it succeeds, and missingId is set to the next
        // id just before its lookup, so when the chain stops it holds the id that was not found.
        val downloadButton = ViewBindings.findChildViewById<View>(view, 2131361956) as DownloadButtonProgress?
        if (downloadButton != null) {
            missingId = 2131361958
            val icon = ViewBindings.findChildViewById<View>(view, 2131361958) as ImageView?
            if (icon != null) {
                missingId = 2131361959
                val name = ViewBindings.findChildViewById<View>(view, 2131361959) as TextView?
                if (name != null) {
                    missingId = 2131361960
                    // This view only has to exist; it is not passed into the binding.
                    if ((ViewBindings.findChildViewById<View>(view, 2131361960) as TextView?) != null) {
                        missingId = 2131361999
                        val flaggedIcon = ViewBindings.findChildViewById<View>(view, 2131361999) as ImageView?
                        if (flaggedIcon != null) {
                            val layout = view as ConstraintLayout
                            val binding = AttachmentItemBinding(layout, downloadButton, icon, name, flaggedIcon, 21)

                            return ClickableViewHolder(binding, listener, showFlagged)
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returns null, and missingId names that view.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    fun bindItem(holder: ClickableViewHolder, position: Int) {
        val attachment = getItem(position)
        if (attachment != null) {
            holder.binding.attachmentIcon.apply {
                contentDescription =
                    attachment.altText.orEmpty().ifEmpty { attachment.fileName }
                loadAttachmentIcon(attachment)
            }
            holder.binding.attachmentName.apply {
                contentDescription = attachment.fileName
                text = attachment.fileName
            }
            holder.binding.attachmentDownloadButton.apply {
                // Flagged attachments get no download button.
                isVisible = attachment.isFlagged.not()
                // Holders are recycled, so this clears any success or error state left over from
                // an earlier item.
                setInitial()
            }
            holder.binding.container.setOnClickListener {
                holder.listener.onAttachmentOpen(attachment)
            }
            holder.binding.flaggedIcon.isVisible =
                attachment.isFlagged && holder.isSelectable
            // Tapping the download button opens the attachment the same way a tap on the row does.
            holder.binding.attachmentDownloadButton.initLoadingClick = {
                holder.listener.onAttachmentOpen(attachment)
            }
        }
    }

    fun notifySuccessByUrl(url: String) {
        // Searches only the loaded snapshot; placeholders are null and never match, and the first
        // item with that url wins.
        val position = snapshot().indexOfFirst { it?.url == url }
        notifyItemChanged(position, 1)
    }

    fun notifyErrorByUrl(url: String) {
        val position = snapshot().indexOfFirst { it?.url == url }
        notifyItemChanged(position, 2)
    }
}
