package bindings

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.branelor.app.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import com.branelor.attachments.expandable.list.ExpandableAttachmentList

/** Assignment card in the attachments list: header, dates, attachments and the expandable text. */
class AssignmentItemBinding(
    @JvmField val card: MaterialCardView,
    @JvmField val rvAttachmentList: ExpandableAttachmentList,
    @JvmField val rvAttachments: RecyclerView,
    @JvmField val layoutAttachments: LinearLayout,
    @JvmField val btnAddScoreLine: MaterialButton,
    @JvmField val btnSeeMore: MaterialButton,
    @JvmField val btnViewAll: MaterialButton,
    @JvmField val clDate: ConstraintLayout,
    @JvmField val imageView: ImageView,
    @JvmField val ivGoogleTranslation: ImageView,
    @JvmField val ivLatestAttachment: ImageView,
    @JvmField val btnTypeIcon: ImageView,
    @JvmField val tvTitle: TextView,
    @JvmField val tvSubtitle: TextView,
    @JvmField val tvAttachmentsCount: MaterialTextView,
    @JvmField val tvGoogleClassroom: TextView,
    @JvmField val tvHeadline: MaterialTextView,
    @JvmField val tvDueDate: MaterialTextView,
    @JvmField val tvSeeMore: TextView,
    @JvmField val tvDescription: MaterialTextView
) : ViewBinding {

    override fun getRoot(): MaterialCardView = card

    companion object {
        @JvmStatic
        fun bind(view: View): AssignmentItemBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return AssignmentItemBinding(
                view as MaterialCardView,
                find(R.id.rvAttachmentList),
                find(R.id.rvAttachments),
                find(R.id.layoutAttachments),
                find(R.id.btnAddScoreLine),
                find(R.id.btnSeeMore),
                find(R.id.btnViewAll),
                find(R.id.clDate),
                find(R.id.imageView),
                find(R.id.ivGoogleTranslation),
                find(R.id.ivLatestAttachment),
                find(R.id.btnTypeIcon),
                find(R.id.tvTitle),
                find(R.id.tvSubtitle),
                find(R.id.tvAttachmentsCount),
                find(R.id.tvGoogleClassroom),
                find(R.id.tvHeadline),
                find(R.id.tvDueDate),
                find(R.id.tvSeeMore),
                find(R.id.tvDescription)
            )
        }
    }
}
