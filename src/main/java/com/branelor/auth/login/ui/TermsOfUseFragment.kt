/*
 * Shows the terms of use as HTML in a WebView and lets the user agree or disagree. The page comes
 * from the email flow of a fragment-scoped TermsAcceptanceViewModel, and that view model's error
 * and message flows come back as Snackbars. While the user scrolls, the agree button's label
 * changes, and the busy and loading flows are combined and handed to ButtonEnabledLambda. Back
 * presses are taken over only while loading is true. Every collector runs in the view lifecycle's
 * scope, so all of them stop when the view is destroyed.
 */
package com.branelor.auth.login.ui

import flows.collectFlow
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.auth.login.ButtonEnabledLambda
import app.auth.login.TermsAcceptanceViewModel
import app.auth.login.TermsOfUseClickListener
import app.auth.login.TermsOfUseScrollListener
import app.media.SearchViewModel
import com.branelor.auth.login.R
import com.branelor.auth.login.databinding.FragmentTermsOfUseBinding
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

@AndroidEntryPoint
class TermsOfUseFragment : Hilt_TermsOfUseFragment() {

    /**
     * Scoped to this fragment, so its state is dropped when the fragment itself is destroyed.
     */
    val viewModel: TermsAcceptanceViewModel by viewModels()

    /**
     * Shared with the activity; only the back callback reads it.
     */
    val translationsViewModel: SearchViewModel by activityViewModels()

    /**
     * Created disabled; the loading collector turns it on and off. While it is on, back first
     * consumes an open suggestions list and otherwise pops this screen.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            if (translationsViewModel.suggestionsContainerVisible) {
                translationsViewModel.selectSuggestion()
            } else {
                findNavController().popBackStack()
            }
        }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; every use goes through ?., so a callback
     * that fires after the view is gone does nothing.
     */
    @JvmField var binding: FragmentTermsOfUseBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The root is not attached here because the fragment manager adds it to the container.
        return FragmentTermsOfUseBinding.inflate(layoutInflater, container, false).let {
            binding = it
            it.root
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        // A scale of 1 asks for the smallest zoom, which, together with the wide viewport and
        // overview mode below, fits the page to the view's width.
        binding?.webView?.setInitialScale(1)
        // Pinch zoom works without on-screen zoom buttons, and mixed content loads in
        // compatibility mode.
        binding?.webView?.settings?.apply {
            javaScriptEnabled = true
            builtInZoomControls = true
            displayZoomControls = false
            useWideViewPort = true
            loadWithOverviewMode = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            userAgentString =
                "Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/89.0.4389.105 Mobile Safari/537.36"
        }
        collectTermsHtml();
        combineLoadingStates();
        // Null errors are skipped; only a non-null error shows its message.
        collectFlow(viewModel.error, viewLifecycleOwner) { errorMessage ->
            if (errorMessage != null) {
                Snackbar.make(requireView(), errorMessage.message, Snackbar.LENGTH_LONG).show()
            }
        }
        // A non-null message both shows a Snackbar and leaves this screen.
        collectFlow(viewModel.message, viewLifecycleOwner) { message ->
            if (message != null) {
                Snackbar.make(requireView(), message, Snackbar.LENGTH_LONG).show()
                findNavController().navigateUp()
            }
        }
        // Agree uses TermsOfUseClickListener with 0; disagree uses the same class with 1.
        binding?.agreeButton?.setOnClickListener(TermsOfUseClickListener(this, 0));
        // canScrollVertically(1) is false once the bottom is reached, which switches the label to
        // the agree text. Scrolling back up restores the scroll-to-end text. The end reached
        // enables the button (TermsOfUseScrollListener, combineLoadingStates).
        binding?.webView?.setOnScrollChangeListener { view, scrollX, scrollY, oldScrollX, oldScrollY ->
            TermsOfUseScrollListener(this).onScrollChange(view, scrollX, scrollY, oldScrollX, oldScrollY)
            // canScrollVertically(1) is also false when the page is shorter than the WebView, so a
            // short page shows the agree text at the first scroll event.
            if (binding?.webView?.canScrollVertically(1) == false) {
                binding?.agreeButton?.text = getString(R.string.terms_of_use_agree_button_text)
            } else {
                binding?.agreeButton?.text = getString(R.string.terms_of_use_scroll_to_end_text)
            }
        };
        // Disagreeing signs out, then returns to sign-in.
        binding?.disagreeButton?.setOnClickListener {
                // The listener runs first, then navigation goes to the login screen.
                TermsOfUseClickListener(this, 1).onClick(it)
                showLoginScreen()
        };

        // Bound to the view lifecycle, so the callback is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback)
        // The callback is enabled exactly while loading is true.
        collectFlow(viewModel.loading, viewLifecycleOwner) { loadingState ->
            if (loadingState) {
                onBackPressedCallback.isEnabled = true
            } else {
                onBackPressedCallback.isEnabled = false
            }
        }
    }

    /**
     * Each emitted HTML string replaces the whole page; with a null base URL, relative links have
     * nothing to resolve against.
     */
    private fun collectTermsHtml() {
        (viewLifecycleOwner.lifecycleScope).launch {
            viewModel.email.collect { html ->
                binding?.webView?.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
            }
        }
    }

    /**
     * combine runs ButtonEnabledLambda once both flows have a value, and again whenever either
     * changes; the empty collect() only keeps the combined flow running.
     */
    private fun combineLoadingStates() {
        viewLifecycleOwner.lifecycleScope.launch {
            @Suppress("UNCHECKED_CAST")
            combine(
                viewModel.busy,
                viewModel.loading,
                ButtonEnabledLambda(this@TermsOfUseFragment, null) as suspend (Boolean, Boolean) -> Unit
            ).collect()
        }
    }

    private fun showLoginScreen() {
        findNavController().navigate(
            TermsOfUseFragmentDirections.toLoginScreen()
        )
    }
}
