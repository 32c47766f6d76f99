package app.auth.login

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.branelor.auth.login.R
import com.branelor.auth.login.ui.LoginFragment

/**
 * The links under the username-and-password page: "Forgot your password?" asks the auth service
 * for a password-reset message for the username typed above (LoginViewModel.resetPassword) and
 * shows the answer below it; "Get the companion app" opens the companion app, or its store page
 * (LoginProviderLambda kind 1 of the sign-in screen that holds the page).
 */
class PasswordPageLinks(
    private val page: Fragment,
    private val root: View,
    private val viewModel: LoginViewModel,
) {
    fun attach() {
        val status = root.findViewById<TextView>(R.id.tv_password_reset_status)
        val username = root.findViewById<TextView>(R.id.et_user_identifier)
        var requested = false
        root.findViewById<View>(R.id.bt_forgot_password).setOnClickListener {
            val name = username.text?.toString().orEmpty().trim()
            status.isVisible = true
            if (name.isEmpty()) {
                status.setText(R.string.login_reset_enter_username)
            } else {
                requested = true
                viewModel.resetPassword(name)
            }
        }
        viewModel.passwordResetSent.observe(page.viewLifecycleOwner) { sent ->
            if (sent == true) {
                status.isVisible = true
                status.setText(R.string.login_reset_sent)
            }
        }
        // A refused request ends in the view model's general error.
        viewModel.liveError.observe(page.viewLifecycleOwner) { message ->
            if (requested && viewModel.passwordResetSent.value != true) {
                requested = false
                status.isVisible = true
                status.text = message
            }
        }
        root.findViewById<View>(R.id.bt_companion_app).setOnClickListener {
            (page.parentFragment as? LoginFragment)?.let { LoginProviderLambda(it, 1).invoke() }
        }
    }
}
