/*
 * Shows the staff user dialog on a LoginFragment's parent fragment manager, unless one under the
 * same tag is visible. The dialog's Boolean answer goes to onStaffUserDialogCallback.
 */
package app.auth.login

import com.branelor.auth.login.ui.LoginFragment
import com.branelor.auth.login.ui.StaffUserDialog
import utils.BooleanUtils

fun LoginFragment.showStaffDialog() {
    val fragmentManager = parentFragmentManager
    val onButtonClick: (Boolean) -> Unit = { isDistrictStaff: Boolean ->
        onStaffUserDialogCallback(isDistrictStaff)
    }
    // The tag is the string "StaffUserDialogFactory".
    val currentTag = StaffUserDialogFactory::class.java.simpleName
    if (BooleanUtils.orTrue(fragmentManager.findFragmentByTag(currentTag)?.isVisible?.not())) {
        val dialog = StaffUserDialog()
        dialog.setStyle(1, 2132082991)
        dialog.result = onButtonClick
        dialog.isCancelable = false
        dialog.show(fragmentManager, currentTag)
    }
}
