/*
 * Renders values observed from login state onto the form, and an index fixed at construction
 * chooses which value and view it handles. Indices 0 and 1 show snackbars, and 2 gates the
 * secondary button on OTP length. Index 3 and up toggle the progress bar, the social web view and
 * two sign-in sections.
 */
package app.auth.login

import androidx.core.view.isVisible
import app.media.hideKeyboard
import app.media.showSnackbar
import app.ui.binding.FormBinding
import com.branelor.auth.login.ui.otpView
import com.branelor.auth.login.ui.wvSocialLogin

internal class LoginUiBinder(
    private val binding: FormBinding,
    private val index: Int
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        // The index picks which observed value this binder renders.
        when (index) {
            0 -> {
                // Snackbar indices 0 and 1 need a non-null message, because null throws at the !!
                // assertion.
                val message = result as String?
                binding.root.showSnackbar(message!!, true)
            }
            1 -> {
                val message = result as String?
                binding.root.showSnackbar(message!!)
            }
            2 -> {
                val text = result as String
                // Example: with an OTP view length of 6, text of 4 characters keeps the button
                // disabled and 6 characters enables it.
                binding.secondaryButton.isEnabled = text.count() == binding.otpView.length
            }
            3 -> {
                (result as Boolean?)?.let {
                    // The keyboard is hidden on any non-null value, false included.
                    binding.root.hideKeyboard()
                    binding.waitProgress.isVisible = it
                }
            }
            4 -> {
                (result as Boolean?)?.let {
                    binding.wvSocialLogin.isVisible = it
                }
            }
            5 -> {
                val visible = result as Boolean
                with(binding) {
                    cvLoginIbm.isVisible = visible
                    tvIbmSignIn.isVisible = visible
                }
            }
            else -> {
                val visible = result as Boolean
                with(binding) {
                    cvLoginDuval.isVisible = visible
                    tvDuvalSignIn.isVisible = visible
                }
            }
        }
    }
}
