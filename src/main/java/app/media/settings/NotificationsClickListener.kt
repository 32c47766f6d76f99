/*
 * Handles clicks on the notification settings screen, with actionId picking the action. 0
 * navigates up, and 1 makes sure notifications are enabled before loading the selection dialog. 2
 * dispatches a timezone action carrying the current search query, while 3 and any other id
 * dispatch navigation directions through the view model.
 */
package app.media.settings

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.ui.listeners.EmptyCallbackSupplier
import com.branelor.media.settings.R
import com.branelor.media.settings.ui.NotificationsSettingsFragment
import kotlinx.coroutines.launch
import analytics.tasks.AppUtils

class NotificationsClickListener(
    private val fragment: NotificationsSettingsFragment,
    private val actionId: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (actionId) {
            0 -> {
                fragment.findNavController().navigateUp()
            }
            1 -> {
                // When notifications are off, the permission request runs first, with dialog
                // handler kinds 0 and 1 and an EmptyCallbackSupplier as its callbacks. Otherwise
                // the selection dialog loads straight away in the fragment's lifecycle scope.
                if (!AppUtils.areNotificationsEnabled(androidx.core.app.NotificationManagerCompat.from(fragment.requireContext()))) {
                    fragment.permissionsManager.requestPermission(
                        fragment,
                        "android.permission.POST_NOTIFICATIONS",
                        NotificationsDialogHandler(fragment, 0),
                        EmptyCallbackSupplier(2),
                        NotificationsDialogHandler(fragment, 1)
                    )
                } else fragment.lifecycleScope.launch { SelectionDialogLoader(fragment)() }
            }
            2 -> {
                val viewModel = fragment.viewModel
                // The query is read at click time, so the action carries whatever searchQuery
                // holds at that moment.
                val query = viewModel.searchQuery.value as String
                viewModel.dispatch(NotificationsToTimezoneAction(query))
            }
            3 -> {
                fragment.viewModel.dispatch(androidx.navigation.ActionOnlyNavDirections(2131361908))
            }
            else -> {
                fragment.viewModel.dispatch(androidx.navigation.ActionOnlyNavDirections(R.id.not_now_action))
            }
        }
    }
}
