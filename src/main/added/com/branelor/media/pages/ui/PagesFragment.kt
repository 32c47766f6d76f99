/*
 * Draws the pages screen in a ComposeView. The view model's state flow is collected as Compose
 * state, so each new state redraws MediaPagesScreen, and the screen's events go back through
 * sendEvent.
 */
package com.branelor.media.pages.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.ViewModelProvider
import app.media.pages.MediaPagesViewModel
import app.media.pages.OpenDocumentViewer
import app.media.pages.screen.MediaPagesScreen

/** The school's pages screen (the sections menu's Pages): the view model's state drawn by MediaPagesScreen. */
class PagesFragment : Hilt_PagesFragment() {
    val viewModel: MediaPagesViewModel by lazy { ViewModelProvider(this)[MediaPagesViewModel::class.java] }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // Disposes the composition when the view tree's lifecycle is destroyed, so it follows
            // the fragment's view rather than window detachment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val state by viewModel.state.collectAsState()
                MaterialTheme {
                    // A document with no title uses its URL twice, so a URL u with a null title
                    // becomes OpenDocumentViewer(u, u).
                    MediaPagesScreen(state, viewModel::sendEvent) { url, title -> viewModel.sendEvent(OpenDocumentViewer(url, title ?: url)) }
                }
            }
        }
}
