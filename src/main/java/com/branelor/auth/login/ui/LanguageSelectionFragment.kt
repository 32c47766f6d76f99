/*
 * Hosts a Compose screen for choosing a language, backed by a Hilt-provided LanguagesViewModel,
 * and registers a back-press callback while the view exists.
 */
package com.branelor.auth.login.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import app.auth.login.BackPressCallback
import app.auth.login.LanguagesViewModel

/**
 * Hilt generates the Hilt_LanguageSelectionFragment base class, which lets viewModels() obtain an
 * injected LanguagesViewModel.
 */
@AndroidEntryPoint
class LanguageSelectionFragment : Hilt_LanguageSelectionFragment() {
    private val viewModel: LanguagesViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // Dispose of the Composition when the view's LifecycleOwner is destroyed
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                LanguageSelectionComponent(viewModel)
            }

            // Tying the callback to viewLifecycleOwner removes it when the view is destroyed, so
            // recreating the view does not stack extra callbacks.
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, BackPressCallback(true))
        }
    }
}
