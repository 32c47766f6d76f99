/*
 * Binds a classwork card whose message and attachment list expand and collapse together, with
 * clicks on any of four views sharing one toggle.
 */
package app.classwork.ui

import recycler.BaseViewHolder
import databinding.LearningActivityListItemBinding
import android.view.View
import com.branelor.attachments.expandable.list.ExpandableAttachmentList

class ExpandableCardViewHolder(val adapter: ClassworkAdapter, val binding: LearningActivityListItemBinding) :
    BaseViewHolder(binding.messageCard) {

    init {
        binding.bCollapse.setOnClickListener(ExpandToggleListener(this))
        binding.expandableMessage.setOnClickListener(ExpandToggleListener(this))
        binding.attachmentList.setOnClickListener(ExpandToggleListener(this))
        binding.viewMoreText.setOnClickListener(ExpandToggleListener(this))
    }

    fun updateExpandButtons() {
        // The attachment list is collapsed on every toggle, before the message changes state.
        ExpandableAttachmentList.collapseAll(binding.attachmentList)
        val messageTextView = binding.expandableMessage
        messageTextView.toggleExpansion()
        val context = itemView.context
        // A collapsed message shows view-more; otherwise action is null and the elvis falls back
        // to view-less.
        val action = if (messageTextView.isCollapsed) context.getString(R.string.view_more) else null
        val actionText = action ?: context.getString(R.string.view_less)
        binding.viewMoreText.text = actionText
        // The collapse button stays visible while the message is expanded, or while the attachment
        // list shows only its first item and can expand.
        val shouldShow = !messageTextView.isCollapsed ||
            (binding.attachmentList.showOnlyFirst && binding.attachmentList.isExpandable)
        binding.bCollapse.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }
}
