/*
 * Sets up the embedded notification prompt on HomeFragment. It suspends at first() while reading
 * the groups, so it must run in a coroutine. The function picks one of two PermissionEmbedded
 * views from the fragment binding. When permission is missing, it shows or hides that view based
 * on the deny count. When permission is granted, it shows a notifications prompt only while no
 * group is subscribed.
 */
package home

import android.Manifest
import android.view.View
import androidx.core.content.ContextCompat
import com.branelor.core.ui.customviews.PermissionEmbedded
import com.branelor.media.home.ui.HomeFragment
import flows.asListFlow
import kotlinx.coroutines.flow.first
import permissions.EmbeddedClickListener
import timber.log.Timber

suspend fun notificationPrompt(fragment: HomeFragment, permissionGranted: Boolean) {
    // permissionEmbedded is used only while the flag that matches the permission state is unset.
    // Otherwise notificationPermissionEmbedded is used, and both are null when the binding is
    // null.
    val permissionEmbedded: PermissionEmbedded? =
        if (permissionGranted && !fragment.getHomeViewModel().permissionStore.getBoolean("not_now_notifications")
        ) {
            fragment.binding?.permissionEmbedded
        } else if (!permissionGranted && !fragment.getHomeViewModel().permissionStore.getBoolean(Manifest.permission.POST_NOTIFICATIONS)) {
            fragment.binding?.permissionEmbedded
        } else null
    val notificationPermissionEmbedded: PermissionEmbedded? = fragment.binding?.notificationPermissionEmbedded
    val permissionEmbeddedView = permissionEmbedded ?: notificationPermissionEmbedded

    if (!permissionGranted) {
        if (permissionEmbeddedView != null) {
            fragment.getHomeViewModel().permissionStore.putBoolean(Manifest.permission.POST_NOTIFICATIONS, false)
            // The view is shown for a saved deny count of 0, 1 or 2 and hidden from 3 onward.
            permissionEmbeddedView.visibility =
                if (fragment.getHomeViewModel().savedDenyCount > 2) View.GONE else View.VISIBLE
            permissionEmbeddedView.setOnAcceptClickListener(EmbeddedClickListener(5, fragment, permissionEmbeddedView))
            permissionEmbeddedView.setOnCancelClickListener(PermissionClickListener(fragment, 2))
        }
        // When permission is missing the function returns here, so the group check below never
        // runs.
        return
    } else if (permissionEmbeddedView == null) {
        return
    }
    Timber.e("Notification ID Current: ${permissionEmbeddedView.id}")
    // The prompt is only shown while no notification group is subscribed.
    val canShowPrompt =
        asListFlow(fragment.getHomeViewModel().groupRepository.groups()).first().all { it.subscribed.not() }
    if (canShowPrompt) {
        permissionEmbeddedView.setTitleText(fragment.getString(R.string.notifications))
        permissionEmbeddedView.setSubtitleText(fragment.getString(R.string.push_notifications_hint))
        permissionEmbeddedView.setAcceptButton(fragment.getString(R.string.allow_notifications))
        permissionEmbeddedView.visibility = View.VISIBLE
        // The large icon is added only while "not_now_notifications" is unset.
        if (!fragment.getHomeViewModel().permissionStore.getBoolean("not_now_notifications")) {
            permissionEmbeddedView.setLargeDrawable(
                ContextCompat.getDrawable(
                    fragment.requireContext(),
                    R.drawable.ic_notifications
                )
            )
        }
        permissionEmbeddedView.setOnAcceptClickListener(PermissionClickListener(fragment, 0))
        permissionEmbeddedView.setOnCancelClickListener(PermissionClickListener(fragment, 1))
    }
}
