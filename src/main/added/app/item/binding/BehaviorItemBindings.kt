package app.item.binding

import android.view.View
import androidx.viewbinding.ViewBinding

/** A row of the behaviour history (layout/listview_item_behavior_log_history.xml): time, points line, title. */
class ListviewItemBehaviorLogHistoryBinding(
    @JvmField val kind: Int,
    private val rootView: View,
    @JvmField val textViewHistoryTimeAgo: View,
    @JvmField val textViewHistoryFirst: View,
    @JvmField val textViewHistorySecond: View,
) : ViewBinding {
    override fun getRoot(): View = rootView
}

/** A reward of the catalogue (layout/listview_item_behavior_reward_selection.xml): badge, title, points. */
class ListviewItemBehaviorRewardSelectionBinding(
    @JvmField val kind: Int,
    private val rootView: View,
    @JvmField val imageViewBadge: View,
    @JvmField val textViewTitle: View,
    @JvmField val textViewPoints: View,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
