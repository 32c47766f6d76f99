package app.documents

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import java.net.URISyntaxException
import app.branelor.support.AppDataBridge
import app.documents.DocumentType
import extensions.orFalse
import layoutbindings.ClassInfoBinding
import app.media.showMessage
import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.materials.documents.ui.DocumentPreviewFragment

class DocumentWebViewClient(
    private val documentPreviewFragment: DocumentPreviewFragment,
    private val binding: ClassInfoBinding
) :
    WebViewClient() {

    /**
     * True only between the retry reload and the following onPageFinished.
     */
    private var reloadedForTitle = false

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean =
        if (request?.url.toString().startsWith("intent://")) {
            showMessage(2132018191, binding.root)
            true
        } else {
            super.shouldOverrideUrlLoading(view, request)
        }

    override fun onPageCommitVisible(view: WebView?, url: String?) {
        super.onPageCommitVisible(view, url)
        binding.progressBar.isVisible = false
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        // Errors on YouTube documents and on sub-resources leave the page as it is. For a main-frame
        // error on any other URL the web view is hidden and the error container is shown.
        if (request?.isForMainFrame == true && !documentPreviewFragment.navArgs.documentOptions.url.contains("youtube") && !documentPreviewFragment.navArgs.documentOptions.url.contains(
                "youtu.be"
            )
        ) {
            view?.isVisible = false
            binding.progressBar.isVisible = false
            showMessage(2132017454, binding.root)
            binding.errorContainer.isVisible = true
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // An empty title is treated as a blank render and triggers one reload. If the reloaded
        // page still has no title, it is left as it is.
        if (view?.title.isNullOrEmpty() && !reloadedForTitle) {
            reloadedForTitle = true
            view?.reload()
        } else {
            // Cleared here so that a later page with an empty title gets its own single retry.
            reloadedForTitle = false
        }
    }
}

/**
 * Routes navigation from an external-link WebView. loadingDone is called on each error and each
 * commit, so it can run more than once for one page.
 */
class ExternalLinkWebViewClient(
    private val activity: FragmentActivity,
    private val loadingDone: () -> Unit
) :
    WebViewClient() {

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return when {
            // tel: opens the dialer. Returning true keeps the URL out of the WebView.
            url.startsWith("tel:") -> {
                val intent = Intent(Intent.ACTION_DIAL).apply {
                    data = Uri.parse(url)
                }
                activity.startActivity(intent)
                true
            }

            // Checked before the http(s) branch, so an http link ending in .PDF (case ignored)
            // opens in another app rather than in the WebView.
            url.endsWith(".pdf", ignoreCase = true) || url.contains(".co/") -> {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                true
            }

            // Only the two Google prefixes below leave the WebView. Every other http(s) URL
            // returns false and loads in place.
            url.startsWith("https://") || url.startsWith("http://") -> {
                when {
                    url.startsWith("https://www.google.com/maps/") -> {
                        activity.startActivity(
                            Intent.createChooser(
                                Intent(Intent.ACTION_VIEW, Uri.parse(url)),
                                activity.resources.getString(2132017959)
                            )
                        )
                        // Finishes the hosting activity after handing off the URL.
                        activity.finish()
                        true
                    }

                    url.startsWith("https://photos.google.com/") -> {
                        activity.startActivity(
                            Intent.createChooser(
                                Intent(Intent.ACTION_VIEW, Uri.parse(url)),
                                activity.resources.getString(2132017959)
                            )
                        )
                        activity.finish()
                        true
                    }

                    else -> false
                }
            }

            else -> {
                // Any other scheme is parsed as an intent URI. A parse failure gives null, and
                // false is returned.
                val intent = try {
                    Intent.parseUri(
                        url,
                        Intent.URI_INTENT_SCHEME
                    )
                } catch (e: URISyntaxException) {
                    null
                }

                if (intent != null) {
                    // Forcing a browsable VIEW action and clearing component and selector means
                    // the URI cannot name a specific component. It only reaches activities that
                    // accept browsable views.
                    intent.action = Intent.ACTION_VIEW
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    intent.component = null
                    intent.selector = null
                    // Checked before starting, so the chooser is only opened when some activity
                    // matches.
                    if (activity.packageManager.resolveActivity(
                            intent,
                            PackageManager.MATCH_DEFAULT_ONLY
                        ) != null
                    ) {
                        val chooserTitle: String =
                            activity.getString(2132017959)
                        activity.startActivity(
                            Intent.createChooser(
                                intent,
                                chooserTitle
                            )
                        )
                        activity.finish()
                    } else {
                        // With no matching app, the URL in the extra keyed by a string resource is
                        // loaded in place if it is present. True is returned either way.
                        val fallbackUrl =
                            intent.getStringExtra(activity.getString(2132017544))
                        if (fallbackUrl != null && fallbackUrl.isNotEmpty()) {
                            view.loadUrl(fallbackUrl)
                        }
                    }
                    true
                } else {
                    false
                }
            }
        }
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        // Errors on sub-resources also reach this method, so loadingDone can fire while the page
        // is still loading.
        loadingDone()
    }

    override fun onPageCommitVisible(view: WebView?, url: String?) {
        super.onPageCommitVisible(view, url)
        loadingDone()
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // On Drive pages, a script removes the element with role toolbar after each finished load.
        if (url?.startsWith("https://drive.google.com").orFalse() && view != null) {
            view.loadUrl("javascript:(function() { document.querySelector('[role=\"toolbar\"]').remove();})()")
        }
    }
}

class AttachmentWebViewClient(
    private val binding: AppDataBridge,
    private val attachmentUI: AttachmentUI,
) :
    WebViewClient() {

    /**
     * True only while the single retry of an empty PDF is pending.
     */
    private var reloadedEmptyPdf = false

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)

        // Hidden on every finish, including the one that triggers a retry.
        binding.secondary.isVisible = false

        // A PDF that rendered without content is loaded again once
        val fileType = attachmentUI.fileType
        if (view != null && view.contentHeight == 0 && fileType == DocumentType.PDF && !reloadedEmptyPdf) {
            reloadedEmptyPdf = true
            view.reload()
        } else {
            // Resetting the flag lets a later empty PDF load retry once again.
            reloadedEmptyPdf = false
        }
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        // Errors hide the secondary view too, so it does not stay visible when a load fails.
        binding.secondary.isVisible = false
    }
}
