package home

import android.view.View
import app.feed.ui.NotificationGroupQueries
import com.branelor.media.home.ui.HomeFragment
import databinding.FragmentHomeBinding
import preferences.SharedPreferencesManager

/** The notification prompt's stored answers, a flag a key ("not_now_notifications", the permission's name). */
val NewsViewModel.permissionStore: SharedPreferencesManager get() = preferences

fun SharedPreferencesManager.getBoolean(key: String): Boolean = preferences.getBoolean(key, false)

fun SharedPreferencesManager.putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

/** How often the user refused the notification permission. */
val NewsViewModel.savedDenyCount: Int get() = permissionDenyCount.value ?: 0

/** The current school's notification groups that the user can follow. */
val NewsViewModel.groupRepository: NotificationGroupQueries
    get() = setCurrentSectionUseCase.appDependencies.let { NotificationGroupQueries(it.mainApiProvider::get, it.schoolsStoreProvider.get()) }

fun NotificationGroupQueries.groups() = getNotificationGroupsFlow()

/** The second prompt of the home screen. */
val FragmentHomeBinding.notificationPermissionEmbedded get() = secondaryPermissionEmbedded

/** The home notification prompt's buttons, by [kind]: 0 asks for the permission, 1 (not now) and 2 hide the prompt. */
class PermissionClickListener(private val fragment: HomeFragment, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 0) {
            fragment.adapter.requestPermission(fragment.requireContext())
            return
        }
        if (kind == 1) fragment.getHomeViewModel().permissionStore.putBoolean("not_now_notifications", true)
        fragment.binding?.permissionEmbedded?.visibility = View.GONE
        fragment.binding?.secondaryPermissionEmbedded?.visibility = View.GONE
    }
}
