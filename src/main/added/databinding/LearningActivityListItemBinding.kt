/*
 * Inflates and binds the classwork card layout with the card itself as the root, requiring every
 * child view. Three read-only properties rename the instructions, the see more/less label and the
 * file list, so code that expects those names reads the same views. They add no views of their
 * own.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.branelor.app.R
import com.branelor.attachments.expandable.list.ExpandableAttachmentList
import com.branelor.core.ui.customviews.ExpandableTextView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.chip.Chip

/**
 * A classwork card (layout learning_activity_list_item): title, due date, points, instructions
 * with their see more/less label, files and pictures with "Download all", and the card's button.
 * The expandable card holder reads the instructions, label and files as its message parts.
 */
class LearningActivityListItemBinding(
    @JvmField val messageCard: MaterialCardView,
    @JvmField val chipReadOnly: Chip,
    @JvmField val tvTitle: TextView,
    @JvmField val ivClock: ImageView,
    @JvmField val tvDueDate: TextView,
    @JvmField val tvPoints: TextView,
    @JvmField val tvInstructions: ExpandableTextView,
    @JvmField val tvSeeMore: TextView,
    @JvmField val attachmentsContainer: LinearLayout,
    @JvmField val ivImage: ImageView,
    @JvmField val rvImages: RecyclerView,
    @JvmField val attachments: ExpandableAttachmentList,
    @JvmField val btnDownloadAll: MaterialButton,
    @JvmField val tvGoogleClassroom: TextView,
    @JvmField val btnAddScoreLine: MaterialButton,
    @JvmField val bCollapse: MaterialButton,
) : ViewBinding {
    /**
     * Each alias returns the field it names, so reading either name gives the same view object.
     */
    val expandableMessage: ExpandableTextView get() = tvInstructions
    val viewMoreText: TextView get() = tvSeeMore
    val attachmentList: ExpandableAttachmentList get() = attachments

    /**
     * messageCard serves both as a public field and as the root, so the two are the same view.
     */
    override fun getRoot(): MaterialCardView = messageCard

    companion object {
        /**
         * attachToParent adds the card to parent after inflation. A null parent leaves it
         * detached, and the binding is the same either way.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LearningActivityListItemBinding {
            val view = inflater.inflate(R.layout.learning_activity_list_item, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Throws ClassCastException unless the root is a MaterialCardView, and
         * NullPointerException naming the first missing id.
         */
        fun bind(view: View): LearningActivityListItemBinding {
            fun <T : View> need(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // Arguments are positional and each need infers its type from its slot, so the order
            // here must follow the constructor's parameter order.
            return LearningActivityListItemBinding(
                view as MaterialCardView, need(R.id.chipReadOnly), need(R.id.tvTitle), need(R.id.ivClock),
                need(R.id.tvDueDate), need(R.id.tvPoints), need(R.id.tvInstructions), need(R.id.tvSeeMore),
                need(R.id.attachmentsContainer), need(R.id.ivImage), need(R.id.rvImages), need(R.id.attachments),
                need(R.id.btnDownloadAll), need(R.id.tvGoogleClassroom), need(R.id.btnAddScoreLine), need(R.id.bCollapse),
            )
        }
    }
}
