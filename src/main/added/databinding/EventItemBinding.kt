package databinding

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.branelor.core.ui.customviews.PermissionEmbedded
import com.branelor.core.ui.customviews.WaitListProgress
import com.branelor.core.ui.customviews.WaitProgress
import com.google.android.material.chip.Chip
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textview.MaterialTextView

/**
 * The streams screen: the announcement chip that also carries the event badge count, the empty
 * state, the notification permission prompt, the progress views, the stream list with its
 * refresh layout, and the tabs.
 */
class EventItemBinding(
    private val rootView: CoordinatorLayout,
    val chipAnnouncement: Chip,
    val emptyImg: ImageView,
    val llEmptyClass: LinearLayout,
    val permissionEmbedded: PermissionEmbedded,
    val progress: WaitProgress,
    val streamList: RecyclerView,
    val streamRefresh: SwipeRefreshLayout,
    val tabStream: TabLayout,
    val emptyMessage: TextView,
    val streamName: MaterialTextView,
    val tagValue: MaterialTextView,
    val waitListProgress: WaitListProgress,
) : ViewBinding {

    override fun getRoot(): CoordinatorLayout = rootView

    /** The root, under the name the screen announces through. */
    val rootLayout: CoordinatorLayout get() = rootView

    /** The stream list, under the name the scroll listener reads. */
    val recyclerView: RecyclerView get() = streamList

    /** The announcement chip, which shows the event badge count. */
    val badgePill: Chip get() = chipAnnouncement
}
