/*
 * Handles taps on the login form's buttons, with one listener class serving every button and an
 * index fixed at construction choosing the behaviour. Indices 0, 3, 4 and any other value pass a
 * fixed provider string to the fragment's view model and hide the login card, and 3 and 4 also set
 * the social auth mode first. Indices 1 and 2 hand typed input to loginWithPhone.
 */
package app.auth.login

import android.view.View
import androidx.core.view.isVisible
import app.auth.model.SocialProvider
import app.ui.binding.FormBinding
import com.branelor.auth.login.ui.LoginFragment
import com.branelor.auth.login.ui.otpView

internal class LoginButtonClickListener(
    private val fragment: LoginFragment,
    private val binding: FormBinding,
    private val index: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The index picks which login button this listener serves.
        when (index) {
            0 -> {
                fragment.viewModel.showError("https://id.sso.example/users/auth/district_openid_connect")
                val loginCard = binding.cvLogin
                loginCard.isVisible = false
            }

            1 -> {
                // Index 1 needs entryContainer to be an EditText, or the cast throws.
                fragment.viewModel.loginWithPhone((binding.entryContainer as android.widget.EditText).text.toString())
            }

            2 -> {
                // If the OTP view has no text, an empty password is sent instead of null.
                fragment.viewModel.loginWithPhone(
                    password = binding.otpView.otpText ?: ""
                )
            }

            3 -> {
                fragment.viewModel.authMode = SocialProvider.GOOGLE
                fragment.viewModel.showError("https://id.sso.example/users/auth/google_oauth2")
                val loginCard = binding.cvLogin
                loginCard.isVisible = false
            }

            4 -> {
                fragment.viewModel.authMode = SocialProvider.MICROSOFT
                fragment.viewModel.showError("https://id.sso.example/users/auth/microsoft_graph")
                val loginCard = binding.cvLogin
                loginCard.isVisible = false
            }

            else -> {
                fragment.viewModel.showError("https://id.sso.example/users/auth/enterprise_openid_connect")
                val loginCard = binding.cvLogin
                loginCard.isVisible = false
            }
        }
    }
}
