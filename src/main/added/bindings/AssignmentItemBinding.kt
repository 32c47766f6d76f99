/*
 * Holds the views of an assignment card in the class stream, passed in already found, so nothing
 * is inflated or looked up here. The extra getters only give some of these views more names, so
 * each name pair reaches the very same view object.
 */
package bindings

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.branelor.attachments.expandable.list.ExpandableAttachmentList
import com.branelor.core.ui.customviews.ExpandableTextView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView

/** Assignment card of the class stream: header, dates, attachments and the expandable text. */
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
    @JvmField val tvHeadline: ExpandableTextView,
    @JvmField val tvDueDate: MaterialTextView,
    @JvmField val tvSeeMore: TextView,
    @JvmField val tvDescription: ExpandableTextView
) : ViewBinding {

    /**
     * This is the same object as card and the root, under the name the card's code uses.
     */
    val cvCardView: MaterialCardView get() = card

    /** The headline, description, See more toggle and file list under the names the card's tap reads. */
    val titleText get() = tvHeadline
    /**
     * Changes made through bodyText, readMoreText or attachmentList act on tvDescription,
     * tvSeeMore and rvAttachmentList directly.
     */
    val bodyText get() = tvDescription
    val readMoreText get() = tvSeeMore
    val attachmentList get() = rvAttachmentList

    /**
     * The card itself is the root, so adding, removing or hiding the root does so for the whole
     * card.
     */
    override fun getRoot(): MaterialCardView = card
}
