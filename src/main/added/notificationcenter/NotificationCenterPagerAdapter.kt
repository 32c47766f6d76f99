package notificationcenter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.branelor.notification.center.ui.announcements.NotificationCenterAnnouncementsFragment
import com.branelor.notification.center.ui.messages.NotificationCenterMessagesFragment

/** The notification center's pages, in tab order: the announcements and the messages tabs. [kind] 0: the center's own pager. */
class NotificationCenterPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    @Suppress("unused") private val kind: Int,
) : FragmentStateAdapter(fragmentManager, lifecycle) {
    private val pages: List<() -> Fragment> = listOf(::NotificationCenterAnnouncementsFragment, ::NotificationCenterMessagesFragment)

    override fun getItemCount(): Int = pages.size

    override fun createFragment(position: Int): Fragment = pages[position]()
}
