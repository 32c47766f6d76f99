/*
 * Shows the embedded permission prompt only when app notifications are off, the school's features
 * do not disable notifications, and the hide flag is false; otherwise the prompt is removed from
 * the layout.
 */
package app.feed.ui

import android.view.View
import androidx.core.app.NotificationManagerCompat
import com.branelor.core.ui.customviews.PermissionEmbedded
import com.branelor.media.combined.feed.ui.CombinedFeedFragment
import databinding.ClassInfoBinding
import extensions.orFalse
import analytics.tasks.AppUtils

class EmbeddedVisibilityCollector(
    private val binding: ClassInfoBinding,
    private val fragment: CombinedFeedFragment,
) {
    fun onVisibilityChanged(isVisible: Boolean) {
        // For example, with notifications off, the flag false and notifications not disabled by
        // the school, the result is VISIBLE; turning notifications on gives GONE.
        val showEmbedded = !AppUtils.areNotificationsEnabled(NotificationManagerCompat.from(fragment.requireActivity())) &&
            !fragment.viewModel.school.value?.features?.notificationsDisabled.orFalse() &&
            !isVisible
        (binding.permissionEmbedded as PermissionEmbedded).setVisibility(
            if (showEmbedded) View.VISIBLE else View.GONE
        )
    }
}
