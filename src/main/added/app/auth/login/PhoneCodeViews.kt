package app.auth.login

import android.view.View
import androidx.core.view.isVisible
import app.ui.binding.FormBinding
import com.branelor.auth.login.R
import com.branelor.auth.login.ui.LoginFragment
import com.branelor.core.ui.customviews.OtpView
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.flow.StateFlow

// The phone sign-in's code entry on the sign-in screen, under the names OtpVisibilityCollector and
// OtpVisibilityUpdater read.

/** True once a code was texted and is to be typed in (the view model's rememberMe). */
val LoginViewModel.rememberMeState: StateFlow<Boolean> get() = rememberMe

/** The panel of the code entry: the sent note, the code fields, continue and resend. */
val FormBinding.cvAuthCode: View get() = root.findViewById(R.id.login_code_card)

/** The button that asks the server to text the code again. */
val FormBinding.btResendCode: MaterialButton get() = root.findViewById(R.id.login_resend_button)

/** Fades [view] in (its code fields ready for typing) or out (then it is gone). */
fun LoginFragment.animateView(view: View, show: Boolean) {
    view.animate().cancel()
    if (show) {
        view.alpha = 0f
        view.isVisible = true
        (binding?.detailView as? OtpView)?.let { otp ->
            otp.isEnabled = true
            otp.editTexts.firstOrNull()?.requestFocus()
        }
    }
    view.animate().alpha(if (show) 1f else 0f).setDuration(FADE_MS).setListener(HideOnAnimationEndListener(view, show)).start()
}

private const val FADE_MS = 250L
