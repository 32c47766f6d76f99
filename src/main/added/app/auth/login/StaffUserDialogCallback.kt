package app.auth.login

import com.branelor.auth.login.ui.LoginFragment

/** The staff dialog's answer: a district staff member goes on signed in, anyone else cancels. */
fun LoginFragment.onStaffUserDialogCallback(isDistrictStaff: Boolean) {
    if (isDistrictStaff) viewModel.onContinueAsStaffUser() else viewModel.onCancelAsStaffUser()
}
