package app.classwork.ui

import android.app.Activity
import androidx.activity.result.ActivityResultCallback
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import analytics.tasks.AppUtils
import app.media.PushNotificationPermission
import app.behavior.model.TabItem
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * Stands in for the first-commit kind-merged dispatcher of this name
 * (src/main/java/app/classwork/ui/ActionDispatcher.kt, out of the build: its kinds are library
 * internals of media, paging and compose). Kind 16: the behaviour screen's tabs take their titles
 * from its pages; kind 15: the stream's pull to refresh ([first] the refresh layout, [second] the
 * screen) loads the stream again; kind 13: back from the notification settings ([first] the activity
 * or screen, [second] the permission), the permission's settings callback gets whether notifications
 * are now enabled. It goes when that class comes in.
 */
class ActionDispatcher(val kind: Int, val first: Any?, val second: Any?) : TabLayoutMediator.TabConfigurationStrategy,
    androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener, ActivityResultCallback<Any?> {
    override fun onActivityResult(result: Any?) {
        val context = when (first) {
            is Activity -> first.applicationContext
            is Fragment -> first.requireContext()
            else -> return
        }
        (second as PushNotificationPermission).settingsCallback(
            AppUtils.areNotificationsEnabled(NotificationManagerCompat.from(context))
        )
    }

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
