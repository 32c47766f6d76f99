/*
 * Logs the requested OTP visibility, then has the fragment animate the auth code card in or out.
 */
package app.auth.login

import app.ui.binding.FormBinding
import logging.Logging
import com.branelor.auth.login.ui.LoginFragment

class OtpVisibilityUpdater(
    private val fragment: LoginFragment,
    private val binding: FormBinding,
) {

    fun update(showOtp: Boolean) {
        Logging.e("Show OTP: $showOtp")
        fragment.animateView(binding.cvAuthCode, showOtp)
    }
}
