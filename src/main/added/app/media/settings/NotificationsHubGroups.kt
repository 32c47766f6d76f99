package app.media.settings

import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavDirections
import com.branelor.media.settings.ui.NotificationsSettingsFragment
import com.branelor.media.settings.ui.hubSources
import com.branelor.selectionbottomdialog.SelectionBottomSheetDialog
import filter.FilterItem
import kotlinx.coroutines.launch
import selection.SelectableItem

/* What the hub's groups and permission helpers read of the hub, its view model and the groups sheet. */

/** Asks for a runtime permission through the screen's activity. */
object PermissionsManager {
    /**
     * Granted already: [onGranted]. Refused before (the system would explain): [onRationale] with the
     * permission. Else the system asks; a refusal calls [onDenied] with the permission.
     */
    fun requestPermission(fragment: Fragment, permission: String, onRationale: (Any?) -> Any?, onGranted: () -> Unit, onDenied: (Any?) -> Any?) {
        val activity = fragment.requireActivity()
        when {
            ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED -> onGranted()
            fragment.shouldShowRequestPermissionRationale(permission) -> onRationale(permission)
            else -> {
                var launcher: androidx.activity.result.ActivityResultLauncher<String>? = null
                launcher = activity.activityResultRegistry.register("permission:$permission", ActivityResultContracts.RequestPermission()) { granted ->
                    launcher?.unregister()
                    if (granted) onGranted() else onDenied(permission)
                }
                launcher.launch(permission)
            }
        }
    }
}

val NotificationsSettingsFragment.permissionsManager get() = PermissionsManager

/** The stored preferences (the configure-settings prompt's seen flag). */
val NotificationSettingsViewModel2.sharedPreferences get() = hubSources.sharedPreferences

fun NotificationSettingsViewModel2.dispatch(directions: NavDirections) = navigate(directions)

/** The user's notification groups, the subscribed ones selected. */
suspend fun NotificationSettingsViewModel2.loadSubscriptions(): List<SelectableItem> =
    getSchools().filterIsInstance<SelectableItem>()

/** The groups under a heading of their school, as the groups sheet lists them. */
suspend fun NotificationSettingsViewModel2.mapSubscriptions(items: List<FilterItem>): List<FilterItem> = subscriptions(items)

/** Called on Apply with the groups chosen before and the groups chosen now. */
var SelectionBottomSheetDialog<*>.onItemsSelected: (Any?, Any?) -> Any
    get() = { chosen, before -> itemsFactory(chosen, before) }
    set(value) {
        itemsFactory = { chosen, before -> value(before, chosen) }
    }

/** The hub has no select-all card nor its count (the groups sheet holds the choice). */
val FormV2DetailsBinding.selectedCountText: TextView? get() = null

val FormV2DetailsBinding.selectAllCard: View? get() = null

/** While the hub is started, a tap on its groups card goes to the groups listener. */
fun followGroupsCard(fragment: NotificationsSettingsFragment, viewModel: NotificationSettingsViewModel2) {
    fragment.lifecycleScope.launch {
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.hubSources.groupsCardClicks.collect { NotificationsClickListener(fragment, 1).onClick(fragment.binding?.cardOption3) }
        }
    }
}
