package app.auth.login

import kotlinx.coroutines.flow.StateFlow

/** How the sign-in screen is arranged: [isFeatureEnabled] puts the phone page before the password page. */
class LoginSettings(val isFeatureEnabled: StateFlow<Boolean>)
