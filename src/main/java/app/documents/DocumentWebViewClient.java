package app.documents;

import android.webkit.WebViewClient;

/**
 * Adds no overrides, so every callback keeps WebViewClient's default behaviour.
 */
public final class DocumentWebViewClient extends WebViewClient {
}
