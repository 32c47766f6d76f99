/*
 * Drives the login WebView. It reads auth tokens from query parameters of finished or failing
 * pages and passes them to LoginViewModel. It turns mobile_error parameters and other HTTP errors
 * into error messages, and backs away from Safe Browsing hits. shouldOverrideUrlLoading redirects
 * the sign-in page to socialLoginUrl and sets isFirstLoad, which onPageFinished uses to clear
 * history once, on the first finished Google or Microsoft page.
 */
package app.auth.login

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import androidx.webkit.WebViewClientCompat
import androidx.webkit.SafeBrowsingResponseCompat
import androidx.webkit.WebViewFeature
import kotlinx.coroutines.launch
import utils.BooleanUtils

class LoginWebViewClient(val viewModel: LoginViewModel) : WebViewClientCompat() {
    /**
     * True until the first page whose URL contains google or microsoft finishes; it is set back to
     * true each time the sign-in URL is redirected.
     */
    var isFirstLoad: Boolean = true
    /**
     * Must be assigned before the sign-in URL is intercepted, otherwise reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var socialLoginUrl: String

    override fun onSafeBrowsingHit(
        view: WebView, request: WebResourceRequest, threatType: Int, callback: SafeBrowsingResponseCompat
    ) {
        // Only acts when the running WebView supports this response; backToSafety(true) also asks
        // for the hit to be reported.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.SAFE_BROWSING_RESPONSE_BACK_TO_SAFETY)) {
            // The compat response reaches the framework or the WebView APK, whichever supports it.
            callback.backToSafety(true)
            Toast.makeText(view.context, R.string.sl_safe_browsing_back, Toast.LENGTH_LONG)
                .show()
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        // A non-blank auth._token.branelor parameter in the finished URL is stored as the login
        // token; a missing refresh token is stored as an empty string.
        BooleanUtils.queryParameter(url, "auth._token.branelor")
            ?.takeIf { it.isNotBlank() }
            ?.let { token ->
                viewModel.hideErrorDialog()
                viewModel.storeAuthTokens(
                    token, BooleanUtils.queryParameter(url, "auth._refresh_token.branelor")
                        .orEmpty()
                )
            }
        // contains with ignoreCase false is case-sensitive and matches anywhere in the URL, query
        // included; clearing history here stops Back from returning to pages loaded before the
        // provider's first page.
        if (url != null && (url.contains("google", false) ||
            url.contains("microsoft", false)) && isFirstLoad) {
            super.onPageFinished(view, url)
            view?.clearHistory()
            isFirstLoad = false
        }
    }

    override fun onReceivedHttpError(
        view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse
    ) {
        // Failed favicon requests are ignored, so they never raise an error message.
        if (BooleanUtils.orFalse(request.url?.toString()?.endsWith("/favicon.ico", false))) return
        // Parameters are read from the page's current URL, not from the failed request; a
        // non-blank mobile_error is shown, and the cache and history are cleared in a coroutine on
        // viewModelScope.
        view.url?.let { url ->
            BooleanUtils.queryParameter(url, "mobile_error")
                ?.takeIf { it.isNotBlank() }
                ?.let { errorMessage ->
                    viewModel.showErrorMessage(errorMessage)
                    viewModel.viewModelScope.launch {
                        view.clearCache(true)
                        view.clearHistory()
                    }
                    viewModel.hideErrorDialog()
                    return
                }
        }
        // A token on the current page is still stored as a login even though one of its resources
        // failed.
        view.url?.let { url ->
            BooleanUtils.queryParameter(url, "auth._token.branelor")
                ?.takeIf { it.isNotBlank() }
                ?.let { token ->
                    viewModel.hideErrorDialog()
                    viewModel.storeAuthTokens(
                        token, BooleanUtils.queryParameter(view.url, "auth._refresh_token.branelor")
                            .orEmpty()
                    )
                    return
                }
        }
        // Reached when neither parameter is present, e.g. a 500 on a page whose URL has no query.
        viewModel.hideErrorDialog()
        viewModel.showErrorMessage(viewModel.getStringResource(R.string.sl_live_env_unavailable_message))
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        // A request without a URL is left to the WebView's default loading.
        val url = request.url?.toString() ?: return false
        return when {
            // The exact sign-in URL is replaced by socialLoginUrl; returning true stops the
            // WebView from loading the original.
            url == "https://id.portal.example/users/sign_in" -> {
                isFirstLoad = true
                view.loadUrl(socialLoginUrl)
                true
            }
            // Any URL starting with the SSO callback path is kept from loading in the WebView.
            url.startsWith("https://id.portal.example/auth/sso_oidc/callback", false) -> true
            else -> super.shouldOverrideUrlLoading(
                view, request
            )
        }
    }
}
