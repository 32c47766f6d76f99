/*
 * Keeps the fragment's tab layout in step with a snapping RecyclerView. On each scroll it asks the
 * SnapHelper for the snapped view, maps that view to an adapter position, and selects the tab at
 * that index when the position changes. behavior is fixed to NOTIFY_ON_SCROLL, so
 * onScrollStateChanged never triggers an update.
 */
package home

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.branelor.media.home.ui.HomeFragment

class TabSnapListener(val snapHelper: SnapHelper, val fragment: HomeFragment?) :
    RecyclerView.OnScrollListener() {

    val behavior = ScrollNotifyMode.NOTIFY_ON_SCROLL
    var lastPosition = -1

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (behavior == ScrollNotifyMode.NOTIFY_ON_SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_IDLE) {
            updateSelectedTab(recyclerView)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (behavior == ScrollNotifyMode.NOTIFY_ON_SCROLL) {
            updateSelectedTab(recyclerView)
        }
    }

    // Selects the tab matching the currently snapped item when it changes.
    fun updateSelectedTab(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager
        val snapPosition = if (layoutManager != null) {
            val snapView = snapHelper.findSnapView(layoutManager)
            snapView?.let { layoutManager.getPosition(it) } ?: -1
        } else {
            -1
        }

        // When nothing is snapped, -1 is stored. getTabAt(-1) returns null, so no tab is selected,
        // but the next real snap position still counts as a change.
        if (lastPosition != snapPosition) {
            fragment?.binding?.tabLayout?.getTabAt(snapPosition)?.select()
            lastPosition = snapPosition
        }
    }
}
