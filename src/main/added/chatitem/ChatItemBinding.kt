package chatitem

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.branelor.core.ui.customviews.TimeAgo
import com.branelor.core.ui.customviews.BadgeView

/**
 * A chat list row with one avatar: name, status line, last message, time and unread badge.
 */
class ChatItemBinding(
    private val rootView: ConstraintLayout,
    val container: ConstraintLayout,
    val avatarImage: ImageView,
    val nameText: TextView,
    val statusText: TextView,
    val bodyText: TextView,
    val timeAgo: TimeAgo,
    val badge: BadgeView,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView
}
