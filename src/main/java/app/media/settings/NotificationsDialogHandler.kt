/*
 * Acts as one callback type whose kind picks the behaviour. Kinds 0 and 1 show the same
 * push-notification permission dialog and differ only in the NotificationsCallback kind they
 * attach. Kind 2 shows the configure-settings popup until its NotificationsCallback stores the
 * seen flag. Any other kind reads its argument as a select-all flag and, when it is true, updates
 * the selected count, hides the select-all card and reloads the selection dialog.
 */
package app.media.settings

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.branelor.media.settings.R
import com.branelor.media.settings.ui.NotificationsSettingsFragment
import common.CustomAlertDialog
import common.PermissionDialog
import kotlinx.coroutines.launch

class NotificationsDialogHandler(
    private val fragment: NotificationsSettingsFragment,
    private val kind: Int
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        val action = arg

        when (kind) {
            0 -> {
                PermissionDialog.showPermissionDialog(
                    fragmentManager = fragment.parentFragmentManager,
                    title = fragment.getString(R.string.enable_push_notifications),
                    subTitle = fragment.getString(R.string.enable_push_notifications_body),
                    drawable = androidx.core.content.ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_notification_on),
                    buttonLeft = fragment.getString(R.string.ok),
                    buttonRight = fragment.getString(R.string.enable_push_notifications_right_action_button),
                    callback = NotificationsCallback(fragment, 0)
                )
            }
            1 -> {
                PermissionDialog.showPermissionDialog(
                    fragmentManager = fragment.parentFragmentManager,
                    title = fragment.getString(R.string.enable_push_notifications),
                    subTitle = fragment.getString(R.string.enable_push_notifications_body),
                    drawable = androidx.core.content.ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_notification_on),
                    buttonLeft = fragment.getString(R.string.ok),
                    buttonRight = fragment.getString(R.string.enable_push_notifications_right_action_button),
                    callback = NotificationsCallback(fragment, 1)
                )
            }
            2 -> {
                // The flag defaults to false, so the popup shows on first use and is skipped once
                // NotificationsCallback kind 2 has set it.
                val showPrompt = !fragment.viewModel.sharedPreferences.preferences.getBoolean("configure_settings_seen", false)
                if (showPrompt) {
                    CustomAlertDialog.show(
                        fragment.parentFragmentManager,
                        fragment.getString(R.string.configure_settings_popup_title),
                        fragment.getString(R.string.configure_settings_popup_body),
                        null,
                        null,
                        null,
                        NotificationsCallback(fragment, 2)
                    )
                }
            }
            else -> {
                val isSelectedAll = action as Boolean
                // The count is the size of the groups list, or 0 when groups is null or not a
                // list. For 12 groups, 12 picks the plural form and also fills the format
                // argument.
                val size = (fragment.viewModel.groups.value as? List<*>)?.size ?: 0

                if (isSelectedAll) {
                    fragment.binding?.selectedCountText?.text = fragment.resources.getQuantityString(R.plurals.selected_all_count, size, size)
                    fragment.binding?.selectAllCard?.visibility = View.GONE
                    fragment.lifecycleScope.launch { SelectionDialogLoader(fragment)() }
                }
            }
        }
        // Returns Unit for every kind, so callers get no result to act on.
        return Unit
    }
}
