package app.auth.login

import android.webkit.ValueCallback

/** Told when the web view's session cookies are gone; the sign-in page loads without waiting for it. */
class ClearCookiesCallback : ValueCallback<Boolean> {
    override fun onReceiveValue(value: Boolean?) = Unit
}
