/*
 * Collects the view model's remember-me state and, through one updater, shows or hides the auth
 * code view for each emitted value.
 */
package app.auth.login

import app.ui.binding.FormBinding
import com.branelor.auth.login.ui.LoginFragment
import kotlinx.coroutines.flow.collectLatest

class OtpVisibilityCollector(
    private val fragment: LoginFragment,
    private val binding: FormBinding,
) {

    suspend fun collect() {
        val updater = OtpVisibilityUpdater(fragment, binding)
        fragment.viewModel.rememberMeState.collectLatest { showOtp ->
            updater.update(showOtp)
        }
    }
}
