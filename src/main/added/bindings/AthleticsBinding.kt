package bindings

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.branelor.attachments.expandable.list.ExpandableAttachmentList
import com.branelor.core.ui.customviews.ExpandableTextView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView

/** Announcement card of the class stream: header, attachments and the expandable description. */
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
    @JvmField val tvDescription: ExpandableTextView
) : ViewBinding {

    val cvCardView: MaterialCardView get() = card

    /** The description, its See more toggle and the file list under the names the card's tap reads. */
    val bodyText get() = tvDescription
    val readMoreText get() = tvSeeMore
    val attachmentList get() = rvAttachmentList

    override fun getRoot(): MaterialCardView = card
}
