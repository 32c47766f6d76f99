package com.branelor.auth.login.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.branelor.auth.login.R

/** Where the terms screen goes: back to the sign-in screen when the terms are refused. */
object TermsOfUseFragmentDirections {
    fun toLoginScreen(): NavDirections = ActionOnlyNavDirections(R.id.action_terms_of_use_to_login)
}
