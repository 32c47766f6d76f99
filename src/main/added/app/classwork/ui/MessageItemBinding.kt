package app.classwork.ui

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.branelor.app.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.branelor.core.ui.customviews.ExpandableTextView
import com.branelor.attachments.expandable.list.ExpandableAttachmentList

/** Expandable message card: message text, attachment list, view more text and collapse button. */
class MessageItemBinding(
    @JvmField val messageCard: MaterialCardView,
    @JvmField val expandableMessage: ExpandableTextView,
    @JvmField val attachmentList: ExpandableAttachmentList,
    @JvmField val viewMoreText: TextView,
    @JvmField val bCollapse: MaterialButton
) : ViewBinding {

    override fun getRoot(): MaterialCardView = messageCard

    companion object {
        @JvmStatic
        fun bind(view: View): MessageItemBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return MessageItemBinding(
                view as MaterialCardView,
                find(R.id.expandableMessage),
                find(R.id.attachmentList),
                find(R.id.viewMoreText),
                find(R.id.bCollapse)
            )
        }
    }
}
