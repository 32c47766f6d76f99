package com.branelor.auth.login.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.branelor.auth.login.R

/** Where the sign-in screen goes: the terms of use to accept, or the main screen once signed in. */
object LoginFragmentDirections {
    fun actionLoginToForm(): NavDirections = ActionOnlyNavDirections(R.id.action_login_to_form)

    fun actionLoginToDashboard(): NavDirections = ActionOnlyNavDirections(R.id.action_login_to_dashboard)
}
