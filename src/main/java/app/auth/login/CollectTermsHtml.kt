/*
 * Strips head style elements and two body classes from each HTML value of viewModel.email,
 * Base64-encodes the result and loads it into the fragment's web view.
 */
package app.auth.login

import android.util.Base64
import com.branelor.auth.login.ui.TermsOfUseFragment
import kotlinx.coroutines.flow.collectLatest
import org.jsoup.Jsoup

private suspend fun TermsOfUseFragment.collectTermsHtml() {
    // collectLatest drops the unfinished work for an older value once a newer one arrives.
    viewModel.email.collectLatest { collectTermsHtml ->
        val formattedTerms = Jsoup.parse(collectTermsHtml).apply {
            this.head().select("style").remove()
            this.body().removeClass("c20")
            this.body().removeClass("c22")
        }.html()

        val encoded: String = Base64.encodeToString(formattedTerms.toByteArray(), Base64.NO_PADDING)

        binding?.webView?.loadData(
            encoded,
            "text/html; charset=utf-8",
            "base64"
        )
    }
}
