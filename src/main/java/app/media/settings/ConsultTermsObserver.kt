/*
 * Renders the terms-of-use HTML from the fragment's view model into the fragment's web view,
 * cleaning each new value and loading it as base64 data.
 */
package app.media.settings

import android.util.Base64
import com.branelor.media.settings.ui.ConsultTermsOfUseFragment
import html.parseHtml
import kotlinx.coroutines.flow.collectLatest

class ConsultTermsObserver(private val fragment: ConsultTermsOfUseFragment) {

    suspend fun observe() {
        // collectLatest cancels a rendering still in progress when a newer HTML string arrives.
        fragment.viewModel.termsOfUseFlow.collectLatest { termsOfUseHtml ->
            val document = parseHtml(termsOfUseHtml)
            // Strip the document's styles and the c20/c22 classes before rendering
            document.head().select("style").remove()
            document.body().removeClass("c20")
            document.body().removeClass("c22")
            val htmlText = document.html()
            val encoded = Base64.encodeToString(htmlText.toByteArray(), Base64.NO_PADDING)
            // When the binding or its web view is null, this value is not loaded.
            fragment.binding?.webView?.apply {
                loadData(encoded, "text/html; charset=utf-8", "base64")
            }
        }
    }
}
