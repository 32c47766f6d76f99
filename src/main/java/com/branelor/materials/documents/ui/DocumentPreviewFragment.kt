/*
 * Previews a navigation-argument document, either in a media player or in a web view, choosing
 * between them from its mime type. onViewCreated collects view-model state, hides the unused view,
 * sets up the toolbar, and loads the document through ViewUtils.loadDocument. It also observes
 * one-shot events. An ExoPlayer is built in onStart, rebuilt in onResume only when absent, and
 * released in onStop. Before release, its position, item index and playWhenReady are copied into
 * the view model for the next build. onDestroyView unregisters the download manager's broadcast
 * receiver if one is set.
 */
package com.branelor.materials.documents.ui

import app.classwork.ui.UiActionHandler
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.net.toUri
import androidx.fragment.app.viewModels
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBindings
import com.branelor.core.ui.customviews.WaitProgress
import com.branelor.materials.documents.ui.models.DocumentOptions
import com.google.android.material.appbar.MaterialToolbar
import dagger.hilt.android.AndroidEntryPoint
import chat.mapper.DispatchersProvider
import app.documents.DocumentActionHandler
import app.documents.DocumentBackClickListener
import app.documents.DocumentMenuItemClickListener
import app.documents.DocumentPlayClickListener
import app.documents.DocumentPreviewCollectContinuation
import app.documents.DocumentPreviewFragmentArgs
import documents.DocumentViewerViewModel
import app.documents.DocumentWebViewClient
import documents.MediaWebViewClient
import files.DownloadFileManager
import app.documents.DocumentType
import flows.collectFlow
import javax.inject.Inject
import layoutbindings.ClassInfoBinding
import events.EventObserver
import app.media.ViewUtils

@AndroidEntryPoint
class DocumentPreviewFragment : Hilt_DocumentPreviewFragment() {

    val navArgs by navArgs<DocumentPreviewFragmentArgs>()

    val viewModel by viewModels<DocumentViewerViewModel>()

    val backPressedCallback = DocumentActionHandler(this)

    /**
     * Null until onCreateView runs, so later reads go through safe calls.
     */
    private var binding: ClassInfoBinding? = null

    @Inject
    lateinit var downloadFileManager: DownloadFileManager

    @Inject
    lateinit var documentHelper: DispatchersProvider

    /**
     * Assigned in either branch of onViewCreated before loadDocument reads it; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var webViewClient: WebViewClient

    /**
     * Non-null only between initializePlayer and onStop; onResume checks it to avoid building a
     * second player.
     */
    var player: ExoPlayer? = null

    lateinit var documentOptions: DocumentOptions

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.class_info_document, viewGroup, false)
        // Looks up a view the layout must contain, failing the way generated view bindings do
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val progressBar = requireChild<ProgressBar>(R.id.progressBar)
        val waitProgress = requireChild<WaitProgress>(R.id.waitProgress)
        val toolbar = requireChild<MaterialToolbar>(R.id.toolbar)
        val playerView = requireChild<PlayerView>(R.id.playerView)
        val webView = requireChild<WebView>(R.id.webView)
        val webViewContainer = requireChild<LinearLayout>(R.id.errorContainer)
        val root = view as ConstraintLayout
        binding = ClassInfoBinding(root, progressBar, waitProgress, toolbar, playerView, webView, webViewContainer, 2)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // State collection is bound to the view lifecycle owner and stops when the view is
        // destroyed.
        viewModel.state.collectFlow(viewLifecycleOwner, DocumentPreviewCollectContinuation(this, null))
        binding?.run {
            val document = navArgs.document
            // A missing mime type falls back to UNDEFINED's string, so the checks below always get
            // a non-null value.
            val mimeType = navArgs.document.mimeType ?: DocumentType.UNDEFINED.toString()

            // The same string is also tested as an extension, so a bare video extension still
            // counts as video.
            val isVideo = DocumentType.VIDEO.matchesType(mimeType) ||
                DocumentType.VIDEO.matchesExtension(mimeType)

            // The literal "wav" counts as audio even if AUDIO.matchesType rejects it.
            val isAudio = DocumentType.AUDIO.matchesType(mimeType) ||
                mimeType == "wav"

            // Media is played by the player view, everything else is rendered in the web view
            if (isVideo || isAudio) {
                // Media still gets a client because loadDocument below always takes one.
                webViewClient = MediaWebViewClient()
                webView.visibility = View.GONE
                progressBar.visibility = View.GONE
            } else {
                playerView.visibility = View.GONE
                webViewClient = DocumentWebViewClient(this@DocumentPreviewFragment, this)
            }
            val fileName = document.name
            toolbar.title = fileName
            toolbar.setNavigationOnClickListener(DocumentBackClickListener(this@DocumentPreviewFragment))
            toolbar.menu.findItem(R.id.documentPreviewOptions)
                .setOnMenuItemClickListener(DocumentMenuItemClickListener(this@DocumentPreviewFragment))
            // Passes the document's own mimeType, which may be null, not the fallback string used
            // above.
            ViewUtils.loadDocument(webView, document.mimeType, document.url, fileName, webViewClient)
            // Events are observed with the view lifecycle owner, and EventObserver wraps the
            // handler.
            viewModel.events.observe(
                viewLifecycleOwner,
                EventObserver(UiActionHandler(7, this, this@DocumentPreviewFragment))
            )
        }
    }

    /**
     * Builds a fresh player on each call; playWhenReady, the item and the position are restored
     * from the values W saved.
     */
    private fun initializePlayer() {
        // Builds a new player every call; onStop must release the previous one before onStart
        // calls this again.
        val exoPlayer = ExoPlayer.Builder(requireContext()).build()
        val videoUrl = navArgs.document.url

        exoPlayer.apply {
            // If binding is null, the player is built but attached to no view.
            binding?.playerView?.player = this
            setMediaItem(MediaItem.fromUri(videoUrl.toUri()))
            playWhenReady = viewModel.refreshing
            // Seeks by item index and position in milliseconds, both copied from the player in
            // onStop.
            seekTo(viewModel.currentItem, viewModel.playbackPosition)
            // Prepared after the item and seek are set, so loading starts at the restored
            // position.
            prepare()
        }
        // The fullscreen button is looked up by ID under the root, not through the binding; if it
        // is absent, no listener is set.
        binding?.root?.findViewById<ImageButton>(R.id.exo_fullscreen_icon)
            ?.setOnClickListener(DocumentPlayClickListener(this))
        player = exoPlayer
    }

    override fun onResume() {
        super.onResume()
        // Builds only if none exists, so a player created in onStart is not replaced.
        if (player == null) {
            initializePlayer()
        }
    }

    override fun onStart() {
        super.onStart()
        // Always builds here; onStop releases and nulls the player, so the lifecycles stay paired.
        initializePlayer()
    }

    override fun onStop() {
        super.onStop()
        // State is read before release, because the values must be taken from a live player.
        player?.run {
            viewModel.playbackPosition = currentPosition
            viewModel.currentItem = currentMediaItemIndex
            viewModel.refreshing = playWhenReady
            release()
        }
        // Cleared so onResume rebuilds and no released player is reused.
        player = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val manager = downloadFileManager
        val activity = requireActivity()
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so it
        // is done only when one is set.
        manager.receiver?.let { activity.unregisterReceiver(it) }
        // Cleared so a later destroy does not unregister the same receiver again.
        manager.receiver = null
    }
}
