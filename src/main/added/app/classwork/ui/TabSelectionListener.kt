package app.classwork.ui

import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import tabs.PagerTabsBinding

/**
 * Stands in for the first-commit kind-merged tab listener of this name
 * (src/main/java/app/classwork/ui/TabSelectionListener.kt), whose other kinds reach the classwork,
 * stream and notification center screens. Only kind 4 is here: a chosen tab shows its page. It goes
 * when that class comes in.
 */
class TabSelectionListener(val type: Int, val target: Any) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
        ((target as PagerTabsBinding).viewPager as ViewPager2).currentItem = tab!!.position
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }
}
