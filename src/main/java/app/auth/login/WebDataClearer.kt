/*
 * Wipes the WebView's stored web data unless the current auth user state reports loading. It
 * deletes WebStorage data, removes and flushes cookies, then clears history, cache, form data and
 * SSL preferences.
 */
package app.auth.login

import android.webkit.CookieManager
import android.webkit.WebStorage
import android.webkit.WebView
import auth.UiState
import extensions.dataOrNull
import results.ResultWrapper
import utils.BooleanUtils

class WebDataClearer(
    val config: LoginViewModel,
    val view: WebView,
) {

    suspend fun clear() {

        @Suppress("UNCHECKED_CAST")
        if (BooleanUtils.orFalse(dataOrNull(config.getAuthUserUseCase.execute() as ResultWrapper<UiState?>)?.loading)) return

        WebStorage.getInstance().deleteAllData()
        CookieManager.getInstance().apply {
            removeAllCookies(null)
            flush()
            // Cookie acceptance, including third-party cookies for this view, is turned back on
            // after the wipe.
            setAcceptCookie(true)
            setAcceptThirdPartyCookies(view, true)
        }
        view.apply {
            clearHistory()
            clearCache(true)
            clearFormData()
            clearSslPreferences()
        }

    }

}
