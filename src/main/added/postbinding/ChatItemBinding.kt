package postbinding

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.branelor.core.ui.customviews.ExpandableTextView

/**
 * A live feed post: avatar, title, subtitle, expandable body, and the attachments container with
 * either a single image or a carousel.
 */
class ChatItemBinding(
    private val rootView: ConstraintLayout,
    val attachmentsCarouselRecyclerView: RecyclerView,
    val attachmentsView: LinearLayout,
    val avatarView: ImageView,
    val singleImageView: ImageView,
    val titleView: TextView,
    val bodyView: ExpandableTextView,
    val subtitleView: TextView,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView
}
