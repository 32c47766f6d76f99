/*
 * Handles HomeFragment callbacks according to callbackType. Type 0 takes a permission result: it
 * hides the permission views when granted and otherwise counts the denial. Type 1 only hides the
 * views when granted. Any other type receives a View and opens SchoolsMenuBottomSheetDialog.
 */
package home

import android.view.View
import com.branelor.media.home.ui.HomeFragment
import com.branelor.media.organization.ui.SchoolsMenuBottomSheetDialog
import extensions.orZero

class HomeCallback(
    val fragment: HomeFragment,
    val callbackType: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (callbackType) {
            0 -> {
                val granted = value as Boolean
                if (granted) {
                    fragment.hidePermissionViews()
                } else {
                    val viewModel = fragment.getHomeViewModel()
                    val denyCount = viewModel.permissionDenyCount
                    // The incremented value is read back from denyCount and stored under
                    // "permission_deny_count", so the saved count matches the in-memory one.
                    denyCount.value = denyCount.value.orZero() + 1
                    val count = denyCount.value.orZero()
                    viewModel.preferences.putInt(count, "permission_deny_count")
                }
            }
            1 -> {
                val granted = value as Boolean
                if (granted) {
                    fragment.hidePermissionViews()
                }
            }
            else -> {
                value as View
                SchoolsMenuBottomSheetDialog().show(
                    fragment.parentFragmentManager,
                    SchoolsMenuBottomSheetDialog::class.simpleName
                )
            }
        }
    }
}
