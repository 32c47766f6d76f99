package bindings

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.branelor.app.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import com.branelor.attachments.expandable.list.ExpandableAttachmentList

/** Group card in the attachments list: header, attachments and the expandable description. */
class AthleticsBinding(
    @JvmField val card: MaterialCardView,
    @JvmField val rvAttachmentList: ExpandableAttachmentList,
    @JvmField val rvAttachments: RecyclerView,
    @JvmField val layoutAttachments: LinearLayout,
    @JvmField val btnSeeMore: MaterialButton,
    @JvmField val ivGoogleTranslation: ImageView,
    @JvmField val ivLatestAttachment: ImageView,
    @JvmField val btnTypeIcon: ImageView,
    @JvmField val tvTitle: TextView,
    @JvmField val tvSubtitle: TextView,
    @JvmField val tvSeeMore: TextView,
    @JvmField val tvDescription: MaterialTextView
) : ViewBinding {

    override fun getRoot(): MaterialCardView = card

    companion object {
        @JvmStatic
        fun bind(view: View): AthleticsBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return AthleticsBinding(
                view as MaterialCardView,
                find(R.id.rvAttachmentList),
                find(R.id.rvAttachments),
                find(R.id.layoutAttachments),
                find(R.id.btnSeeMore),
                find(R.id.ivGoogleTranslation),
                find(R.id.ivLatestAttachment),
                find(R.id.btnTypeIcon),
                find(R.id.tvTitle),
                find(R.id.tvSubtitle),
                find(R.id.tvSeeMore),
                find(R.id.tvDescription)
            )
        }
    }
}
