/*
 * Stops the WebView from loading a followed link itself. Instead, the URL opens in the web view
 * dialog destination through the details fragment's navigation controller.
 */
package app.news.adapter

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.navigation.fragment.findNavController
import com.branelor.media.news.ui.NewsDetailsDialogFragment

class UrlOpeningWebClient(

    private val fragment: NewsDetailsDialogFragment

) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, url: String) : Boolean {

        val args = Bundle()

        args.putString("url", url)

        args.putString("title", "")

        // Must be called while the fragment is attached to a navigation host, or findNavController
        // throws.
        val navController = fragment.findNavController()

        navController.navigate(
            R.id.webViewDialogFragment,
            args
        )

        // Returning true tells the WebView the URL was handled, so the current page stays loaded.
        return true
    }
}
