package app.auth.login

import android.view.View
import android.webkit.URLUtil
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import app.ui.binding.FormBinding
import com.branelor.auth.login.R
import com.branelor.auth.login.ui.LoginFragment

// The provider sign-in on the sign-in screen: the provider buttons open the provider's page in the
// screen's web view (LoginButtonClickListener, LoginOptionClickListener -> LoginViewModel.showError
// with the provider's address -> LoginStateObserver loads it), LoginWebViewClient reads the tokens
// off the page's redirect, and the page closes again (LoginUiBinder, LoginStateObserver).

/** The sign-in panel (pages, tabs, provider buttons) that the provider page covers. */
val FormBinding.cvLogin: View get() = root.findViewById(R.id.login_scroll)

/** The plain background behind the provider page. */
val FormBinding.backdrop: View get() = root.findViewById(R.id.login_web_backdrop)

/** The company (enterprise OpenID Connect) sign-in card and its text. */
val FormBinding.cvLoginIbm: View get() = root.findViewById(R.id.login_provider_enterprise_card)
val FormBinding.tvIbmSignIn: View get() = root.findViewById(R.id.login_provider_enterprise_text)

/** The school district (district OpenID Connect) sign-in card and its text. */
val FormBinding.cvLoginDuval: View get() = root.findViewById(R.id.login_provider_district_card)
val FormBinding.tvDuvalSignIn: View get() = root.findViewById(R.id.login_provider_district_text)

/**
 * While the provider page is shown the back key closes it (the screen's back callback is on), and
 * [view], which the page covers, is left out of what accessibility services read.
 */
fun LoginFragment.setBackPressedEnabled(view: View, enabled: Boolean) {
    backPressedCallback.isEnabled = enabled
    view.importantForAccessibility =
        if (enabled) View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS else View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
}

/** Told how the provider page ended: with the tokens read off its redirect, or left without them. */
fun interface SocialLoginListener {
    fun onSocialLoginResult(succeeded: Boolean)
}

/** A page left without signing in forgets the provider picked, so the next button starts afresh. */
val LoginFragment.socialLoginListener: SocialLoginListener
    get() = SocialLoginListener { succeeded -> if (!succeeded) viewModel.authMode = null }

/** The provider page's address: the view model's error value when it is a web address. */
val LoginViewModel.providerPageUrl: String? get() = error.value?.takeIf { URLUtil.isNetworkUrl(it) }

/** True while a provider page is open (showError with its address, until hideErrorDialog). */
fun LoginViewModel.providerPageShown(): LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
    val update = Observer<Any?> { value = visibleError.value == true && providerPageUrl != null }
    addSource(visibleError, update)
    addSource(error, update)
}

/** Sets the provider buttons' listeners and the observers that load, show and close the provider page. */
fun LoginFragment.joinProviderSignIn(binding: FormBinding) {
    val root = binding.root
    root.findViewById<View>(R.id.login_provider_district_card).setOnClickListener(LoginButtonClickListener(this, binding, 0))
    root.findViewById<View>(R.id.login_provider_google).setOnClickListener(LoginButtonClickListener(this, binding, 3))
    root.findViewById<View>(R.id.login_provider_microsoft).setOnClickListener(LoginButtonClickListener(this, binding, 4))
    root.findViewById<View>(R.id.login_provider_enterprise_card).setOnClickListener(LoginButtonClickListener(this, binding, 5))
    root.findViewById<View>(R.id.login_provider_facebook).setOnClickListener(LoginOptionClickListener(this, 3))

    val loadPage = LoginStateObserver(this, binding, 1)
    viewModel.error.observe(viewLifecycleOwner) { if (URLUtil.isNetworkUrl(it)) loadPage(it) }

    val shown = viewModel.providerPageShown()
    val showPage = LoginUiBinder(binding, 4)
    val backCloses = LoginStateObserver(this, binding, 0)
    val pageClosed = LoginStateObserver(binding, this)
    var wasShown = false
    shown.observe(viewLifecycleOwner) { open ->
        showPage(open)
        backCloses(open)
        if (wasShown && !open) {
            // The tokens off the redirect start storing them (loading) before the page closes.
            pageClosed(viewModel.loading.value == true)
        }
        wasShown = open
    }
}
