/*
 * Shows one news article, read from the navigation arguments, in a bottom-sheet dialog. onCreate
 * reads the article before onCreateDialog runs. onCreateDialog then inflates the layout, collects
 * its views into a binding, fills the header texts, avatar and cover, and renders the article body
 * as styled HTML in a WebView. Click, touch and show events go to listener objects built with this
 * fragment. The fab field must be set before a result with request code 111 arrives, because
 * onActivityResult writes to it.
 */
package com.branelor.media.news.ui

import com.bumptech.glide.load.resource.bitmap.CenterCrop as h_2
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import detailsbinding.NewsDetailsBinding
import themes.ThemeColors
import viewutils.ClickListenerAdapter
import app.media.loadAvatar
import views.ViewFinder
import callbacks.FragmentAction
import app.news.adapter.BottomSheetShowListener
import app.news.adapter.NewsDetailsDialogArgs
import app.news.adapter.UrlOpeningWebClient
import app.news.adapter.ViewTouchListener
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.navArgs
import com.branelor.media.news.ui.model.NewsUI
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.floatingactionbutton.FloatingActionButton

class NewsDetailsDialogFragment : BottomSheetDialogFragment() {
    /**
     * Assigned only in onCreateDialog; being lateinit, reading it before then throws.
     */
    lateinit var binding: NewsDetailsBinding

    val viewModel: NewsDetailsDialogArgs by navArgs()
    lateinit var newsArticle: NewsUI
    lateinit var galleryImages: Array<String>
    lateinit var fab: FloatingActionButton

    /**
     * Only the request code is checked, so any result for request 111 re-enables the button, a
     * cancelled one included.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 111)
            fab.isEnabled = true
    }

    override fun getTheme(): Int {
        return R.style.NewsDetailsBottomSheet
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // navArgs reads the fragment arguments lazily on this first access and throws if they are
        // missing.
        newsArticle = viewModel.newsArticle
        // toTypedArray builds a new array, so later changes to the article's list are not seen
        // here.
        galleryImages = newsArticle.galleryImages.toTypedArray()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Inflated with no parent; the root is attached later through setContentView.
        val rootView = layoutInflater.inflate(R.layout.fragment_news_details, null, false)
        // id holds the view that was looked up last, so a missing one can be reported
        var id = R.id.headerLayout
        // The block returns null at the first view it cannot find, and the elvis then throws
        // naming that view's resource. For example, if coverImage is absent, id is R.id.coverImage
        // at that moment and the message names it.
        binding = run bind@{
            val headerLayout = ViewFinder.findView(id, rootView) as ConstraintLayout? ?: return@bind null
            id = R.id.avatarBackground
            val frameLayout = ViewFinder.findView(id, rootView) as FrameLayout? ?: return@bind null
            id = R.id.avatarImage
            val avatarImage = ViewFinder.findView(id, rootView) as ImageView? ?: return@bind null
            id = R.id.coverImage
            val coverImage = ViewFinder.findView(id, rootView) as ImageView? ?: return@bind null
            id = R.id.contentLayout
            val contentLayout = ViewFinder.findView(id, rootView) as ConstraintLayout? ?: return@bind null
            // The inflated root is the scroll view itself, so it is passed as both the binding
            // root and the scroll view.
            val scrollView = rootView as ScrollView
            id = R.id.authorText
            val authorText = ViewFinder.findView(id, rootView) as TextView? ?: return@bind null
            id = R.id.timeAgoText
            val timeAgoText = ViewFinder.findView(id, rootView) as TextView? ?: return@bind null
            id = R.id.newsTitleText
            val titleText = ViewFinder.findView(id, rootView) as TextView? ?: return@bind null
            id = R.id.newsWebView
            val webView = ViewFinder.findView(id, rootView) as WebView? ?: return@bind null
            NewsDetailsBinding(
                scrollView, headerLayout, frameLayout, avatarImage, coverImage, contentLayout,
                scrollView, authorText, timeAgoText, titleText, webView
            )
        } ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))

        dialog.setContentView(binding.root)
        BottomSheetBehavior.from(binding.root.parent as View)
        dialog.setOnShowListener(BottomSheetShowListener(dialog, this, 0))

        binding.coverImage.setOnClickListener(ClickListenerAdapter(FragmentAction(3, this)))
        binding.authorText.text = newsArticle.author
        binding.timeAgoText.text = newsArticle.timeAgo
        binding.titleText.text = newsArticle.title
        // With no parsed content the WebView is hidden and nothing is loaded into it.
        if (newsArticle.parsedContent.isEmpty()) {
            binding.webView.visibility = View.GONE
        } else {
            binding.webView.settings.let {
                it.javaScriptEnabled = true
                it.domStorageEnabled = true
            }
            binding.webView.webViewClient = UrlOpeningWebClient(this)
            // Theme link colour as #RRGGBB: drops the alpha byte
            val linkColor = "#" + String.format("%06X", ThemeColors.resolveColor(requireContext(), 2130968886) and 0xFFFFFF)
            // The style block is placed in front of the article HTML so its rules apply to the
            // content. Base64 encoding keeps characters such as # and % in the HTML from being
            // read as URL syntax by loadData.
            binding.webView.loadData(
                Base64.encodeToString(
                    ("<style> a { color: $linkColor !important; overflow-wrap: break-word;} " +
                            "iframe {display: inline; width: 100%; } " +
                            "body { display: block; margin: 0px; }" +
                            " img{max-width:100%; height:auto !important; width:auto !important;}" +
                            " table { \n  width: 95%; \n  height: fit-content; \n  table-layout: fixed; \n  overflow-y: scroll; \n  border-collapse: collapse; \n  border: 1px solid #000; \n  word-wrap: break-word;\n} \ntr, td, th { \n  border: 1px solid #000;\n  padding: 15px 20px; \n  vertical-align: top; \n} " +
                            "</style>${newsArticle.parsedContent}").toByteArray(Charsets.UTF_8),
                    Base64.NO_PADDING
                ),
                "text/html; charset=utf-8",
                "base64"
            )
            binding.webView.visibility = View.VISIBLE
        }
        // Attached whether or not the WebView was hidden above.
        binding.webView.setOnTouchListener(ViewTouchListener(0, this))

        binding.avatarImage.loadAvatar(newsArticle.authorAvatar, newsArticle.author)

        // isBlank treats an empty or whitespace-only URL as no cover.
        if (!newsArticle.coverImage.isBlank()) {
            binding.root.run {
                Glide.with(context)
                    .load(newsArticle.coverImage)
                    .transform(
                        h_2(),
                        GranularRoundedCorners(resources.displayMetrics.density * 14, resources.displayMetrics.density * 14, 0f, 0f)
                    )
                    .into(binding.coverImage)
            }
        } else {
            // Without a cover, the avatar gets its own background and the cover view is removed
            // from the layout.
            binding.avatarBackground.setBackgroundResource(R.drawable.news_avatar_background)
            binding.coverImage.visibility = View.GONE
        }
        return dialog
    }

}
