/*
 * Routes taps on secondary login options to the fragment's view model by a fixed index: 0 starts
 * login, 1 clears secondaryNavigation, 2 clears rememberMe before asking for a resent code, and
 * every other index passes a fixed provider string to showError.
 */
package app.auth.login

import android.view.View
import com.branelor.auth.login.ui.LoginFragment

internal class LoginOptionClickListener(
    private val fragment: LoginFragment,
    private val index: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // The index picks which login option this listener serves.
        when (index) {
            0 -> {
                fragment.viewModel.login()
            }

            1 -> {
                fragment.viewModel.secondaryNavigation.value = false
            }

            2 -> {
                with(fragment) {
                    viewModel.rememberMe.value = false
                    viewModel.resendCode()
                }
            }

            else -> {
                fragment.viewModel.showError("https://id.sso.example/users/auth/facebook")
            }
        }
    }
}
