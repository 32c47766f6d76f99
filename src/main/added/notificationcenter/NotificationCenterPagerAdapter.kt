package notificationcenter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.branelor.notification.center.ui.announcements.NotificationCenterAnnouncementsFragment

/** The notification center's pages, in tab order: the announcements tab. [kind] 0: the center's own pager. */
class NotificationCenterPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    @Suppress("unused") private val kind: Int,
) : FragmentStateAdapter(fragmentManager, lifecycle) {
    private val pages: List<() -> Fragment> = listOf(::NotificationCenterAnnouncementsFragment)

    override fun getItemCount(): Int = pages.size

    override fun createFragment(position: Int): Fragment = pages[position]()
}
