package app.classwork.ui

import androidx.fragment.app.Fragment
import app.behavior.model.TabItem
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * Stands in for the first-commit kind-merged dispatcher of this name
 * (src/main/java/app/classwork/ui/ActionDispatcher.kt, out of the build: its kinds are library
 * internals of media, paging and compose). Kind 16: the behaviour screen's tabs take their titles
 * from its pages; kind 15: the stream's pull to refresh ([first] the refresh layout, [second] the
 * screen) loads the stream again. It goes when that class comes in.
 */
class ActionDispatcher(val kind: Int, val first: Any?, val second: Any?) : TabLayoutMediator.TabConfigurationStrategy,
    androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        (first as androidx.swiperefreshlayout.widget.SwipeRefreshLayout).isRefreshing = false
        (second as com.branelor.rooms.streams.ui.StreamsFragment).adapter.refresh()
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val fragment = first as Fragment
        @Suppress("UNCHECKED_CAST")
        val tabs = second as List<TabItem>
        tab.text = fragment.getString(tabs[position].title)
    }
}
