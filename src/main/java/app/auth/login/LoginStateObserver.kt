/*
 * Reacts to values observed from the login view model, and an index chooses the branch. Index 0
 * toggles back-press handling and the backdrop, and 1 starts a social login in the web view. Any
 * other index restores the login card and reports the outcome to socialLoginListener.
 */
package app.auth.login

import android.webkit.CookieManager
import androidx.core.view.isVisible
import app.ui.binding.FormBinding
import com.branelor.auth.login.ui.LoginFragment
import com.branelor.auth.login.ui.wvSocialLogin

internal class LoginStateObserver(
    private val fragment: LoginFragment,
    private val binding: FormBinding,
    private val index: Int
) : (Any?) -> Unit {

    /**
     * Without an index, this observer takes the social-login result branch.
     */
    constructor(binding: FormBinding, fragment: LoginFragment) : this(fragment, binding, 2)

    override fun invoke(result: Any?) {
        // The index picks which observed value this observer handles.
        when (index) {
            0 -> {
                (result as Boolean?)?.let {
                    fragment.setBackPressedEnabled(binding.questionCard, it)
                    binding.backdrop.isVisible = it
                }
            }
            1 -> {
                val url = result as String
                // Cookies are cleared and the observed string is stored on the web client before
                // the load starts. The web client must be a LoginWebViewClient or the cast throws.
                CookieManager.getInstance().removeSessionCookies(ClearCookiesCallback())
                val eventsViewModel = fragment.webClient as LoginWebViewClient
                eventsViewModel.socialLoginUrl = url
                binding.wvSocialLogin.loadUrl("https://id.sso.example/oauth/authorize?client_id=YOUR_CLIENT_ID&redirect_uri=https://id.sso.example/auth/app_oidc/callback&response_type=id_token&scope=openid")
                binding.wvSocialLogin.clearView()
            }
            else -> {
                val succeeded = result as Boolean
                binding.cvLogin.isVisible = true
                fragment.socialLoginListener.onSocialLoginResult(succeeded)
            }
        }
    }
}
