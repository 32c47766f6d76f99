package app.classwork.ui

import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import tabs.PagerTabsBinding

/**
 * Stands in for the first-commit kind-merged tab listener of this name
 * (src/main/java/app/classwork/ui/TabSelectionListener.kt), whose other kinds reach the classwork,
 * stream and notification center screens. Kind 4: a chosen tab shows its page; kind 2: the
 * stream's tab (all, announcements, classwork) filters the stream, which loads again. It goes
 * when that class comes in.
 */
class TabSelectionListener(val type: Int, val target: Any) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
        if (type == 2) {
            val viewModel = (target as com.branelor.rooms.streams.ui.StreamsFragment).viewModel
            val position = tab?.position ?: 0
            viewModel.selectedTabPosition = position
            val postType = viewModel.postTypes[position]
            viewModel.selectedPostType.value = postType
            val factory = viewModel.streamsDataSourceFactory
            if (factory.postType != postType) {
                factory.postType = postType
                factory.handle?.invalidate()
            }
            return
        }
        ((target as PagerTabsBinding).viewPager as ViewPager2).currentItem = tab!!.position
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }
}
