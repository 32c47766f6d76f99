package app.media.pages

import android.webkit.WebView
import com.google.accompanist.web.AccompanistWebViewClient

/**
 * Web view client that navigates back once a page has finished loading, if a back navigation is pending.
 */
class BackNavigatingWebViewClient : AccompanistWebViewClient() {

    var backNavigationPending: Boolean = false

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)

        if (backNavigationPending && view.canGoBack()) {
            navigator.navigateBack()
        }
        // Cleared after every finished load, even without history to go back to, so one request
        // covers one load.
        backNavigationPending = false
    }
}
