/*
 * Shows either a web page or an HTML fragment, chosen by the url argument, in a WebView with
 * JavaScript, zoom, a wide viewport and DOM storage turned on. An argument starting with "http" is
 * loaded as a page. Any other argument is wrapped in a viewport tag and a stylesheet colored from
 * the theme, then loaded as base64 data. The toolbar shows the title argument and navigates up.
 */
package com.branelor.core.ui.webview

import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.branelor.core.R
import com.branelor.core.databinding.FragmentWebviewBinding
import extensions.getColorFromAttr
import app.documents.ExternalLinkWebViewClient as DocumentWebViewClient

class WebViewFragment : Fragment() {

    companion object

    /**
     * Assigned in onCreateView; reading it before then throws because it is lateinit.
     */
    internal lateinit var binding: FragmentWebviewBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentWebviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val url = arguments?.getString("url") ?: ""
        val webView = binding.webView

        webView.apply {
            settings.javaScriptEnabled = true
            settings.builtInZoomControls = true
            settings.displayZoomControls = false
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            settings.domStorageEnabled = true
            // The lambda hides the progress bar, and the client decides when it is called.
            webViewClient = DocumentWebViewClient(requireActivity()) {
                binding.progressBar.isVisible = false
            }
        }
        // Any string beginning with "http", including https links, is treated as a page URL; an
        // empty or missing argument goes down the HTML branch.
        if (url.startsWith("http")) {
            webView.loadUrl(url)
        } else {
            // Drops the alpha channel, keeping the "#" and the RGB hex digits
            val hashColor =
                "#${Integer.toHexString(requireContext().getColorFromAttr(R.attr.colorPrimary)).substring(
                    2
                )}"

            // With a theme color of 0xFF1E88E5, hashColor is "#1e88e5" and colors every link; the
            // argument's markup is appended after the style block.
            val data =
                "<meta name=\"viewport\" content=\"initial-scale=1.0\" /><style> a { color: $hashColor !important; overflow-wrap: break-word;} iframe { display: inline; height: auto; width: 100%; } body { display: block; margin: 0px;} img { max-width:100%; height:auto !important; width:auto !important;} </style>$url".toByteArray()
            // NO_PADDING omits trailing "=" characters; the "base64" encoding passed to loadData
            // tells the WebView to decode this string.
            val base64 = Base64.encodeToString(
                data, Base64.NO_PADDING
            )
            webView.loadData(base64, "text/html; charset=utf-8", "base64")
        }

        binding.toolbar.apply {
            title = arguments?.getString("title") ?: url
            setNavigationOnClickListener {
                findNavController().navigateUp()
            }
        }
        // Downloads started by the page are passed on as a view intent for the link, leaving them
        // to whichever app accepts it.
        binding.webView.setDownloadListener { link, _, _, _, _ ->
            startActivity(Intent(Intent.ACTION_VIEW, link.toUri()))
        }
    }
}
