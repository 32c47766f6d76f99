package documents

import android.webkit.WebViewClient

/**
 * The client of the document preview's web view while the player shows the document (video or
 * audio): the web view stays hidden, so it keeps WebViewClient's default behaviour.
 */
class MediaWebViewClient : WebViewClient()
