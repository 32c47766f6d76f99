/*
 * Shows the terms of use in a WebView with a close button, reaching both through a binding of type
 * GetCurrentLocaleUseCase. onCreateView checks that the close button, the title and the web view
 * exist before building that binding. onViewCreated configures the web view's zoom and layout
 * settings and starts ConsultTermsObserver on the fragment's lifecycle scope. It also makes both
 * the close button and the system back press pop the navigation back stack.
 */
package com.branelor.media.settings.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import dagger.hilt.android.AndroidEntryPoint
import extensions.collectWithLifecycle
import kotlinx.coroutines.launch
import locale.GetCurrentLocaleUseCase
import app.media.settings.ConsultTermsOfUseViewModel
import app.media.settings.ConsultTermsObserver
import views.ViewLookup

@AndroidEntryPoint
class ConsultTermsOfUseFragment : Hilt_ConsultTermsOfUseFragment() {

    /**
     * Filled in onCreateView once all three required views are found; the fragment later reads its
     * button and webView.
     */
    var binding: GetCurrentLocaleUseCase? = null

    val viewModel: ConsultTermsOfUseViewModel by viewModels()

    /**
     * Created enabled, so while registered it takes every back press and pops this destination
     * instead of letting the activity handle the press.
     */
    val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            findNavController().popBackStack()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = layoutInflater.inflate(R.layout.fragment_consult_terms_of_use, container, false)
        // Every required child must exist; otherwise report the id of the first missing one.
        var missingId = R.id.consultTermsOfUseCloseButton
        // The inline run lets return root leave onCreateView directly, so the throw below is
        // reached only after a failed lookup.
        run {
            val button = ViewLookup.findChildView(R.id.consultTermsOfUseCloseButton, view) as MaterialButton? ?: return@run
            missingId = R.id.screenTitle
            if ((ViewLookup.findChildView(R.id.screenTitle, view) as MaterialTextView?) == null) return@run
            missingId = R.id.consultTermsOfUseWebView
            val webView = ViewLookup.findChildView(R.id.consultTermsOfUseWebView, view) as WebView? ?: return@run
            val root = view as ConstraintLayout
            binding = GetCurrentLocaleUseCase(root, button, webView, 1)
            return root
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // setInitialScale takes a percentage, so 1 asks for the smallest zoom the WebView allows;
        // together with useWideViewPort and loadWithOverviewMode, the page opens zoomed out to its
        // width.
        binding?.webView?.setInitialScale(1)
        binding?.webView?.settings?.apply {
            javaScriptEnabled = true
            // Pinch zoom stays available while the on-screen zoom buttons stay hidden.
            builtInZoomControls = true
            displayZoomControls = false
            useWideViewPort = true
            loadWithOverviewMode = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        // This uses the fragment's lifecycleScope rather than the view's, so the observer's
        // coroutine is tied to the fragment's lifetime, not the view's.
        lifecycleScope.launch {
            // Every emitted page replaces the one currently shown.
            ConsultTermsObserver(this@ConsultTermsOfUseFragment).observe()
        }

        // Has the same effect as the back callback, so closing by button and by back press behave
        // alike.
        binding?.button?.setOnClickListener { findNavController().popBackStack() }

        // Because the callback is registered with viewLifecycleOwner, it is removed when the view
        // is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            backPressedCallback
        )
    }
}
