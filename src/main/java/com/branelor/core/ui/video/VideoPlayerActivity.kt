/*
 * Plays one video, whose URL comes from the launching intent, in an ExoPlayer tied to the activity
 * lifecycle. initializePlayer copies the intent extras into PlayerViewModel, then builds, prepares
 * and seeks the player. releasePlayer writes the position and play state back to that view model
 * before freeing the player, so a recreated or resumed screen continues from there. Above Android
 * M the player lives from onStart to onStop, and on M and below from onResume to onPause.
 */
package com.branelor.core.ui.video

import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.media3.common.MediaItem
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.branelor.core.R
import dagger.hilt.android.AndroidEntryPoint
import videoplayer.PlayerViewModel

@AndroidEntryPoint
class VideoPlayerActivity : Hilt_VideoPlayerActivity() {

    companion object {
        /**
         * Start position in milliseconds used when seek_to is read without a value, so playback
         * starts at the beginning.
         */
        private const val NO_VALUE = 0
    }

    private var playerView: PlayerView? = null
    private var player: ExoPlayer? = null

    private val viewModel: PlayerViewModel by viewModels()

    private fun initializePlayer() {
        player = ExoPlayer.Builder(this)
            .build()
            .also { exoPlayer ->

                intent.getStringExtra("video_url")?.let { viewModel.videoUrl = it }
                // Only an explicit seek_to overrides the view model; otherwise the position saved
                // by releasePlayer stays in effect.
                if (intent.hasExtra("seek_to")) {
                    viewModel.seekTo = intent.getLongExtra("seek_to", NO_VALUE.toLong())
                }

                // Removing the extra makes it apply once, so a later initializePlayer on the same
                // intent resumes from the saved position instead of the requested one.
                intent.removeExtra("seek_to")
                playerView?.player = exoPlayer
                val mediaItem = MediaItem.fromUri(Uri.parse(viewModel.videoUrl))
                exoPlayer.setMediaItem(mediaItem)
                exoPlayer.playWhenReady = viewModel.playWhenReady
                exoPlayer.prepare()
                // With a single media item set, this is that item's index, so the seek only moves
                // to viewModel.seekTo milliseconds within it.
                val seekWindowIndex: Int = exoPlayer.currentMediaItemIndex
                exoPlayer.seekTo(seekWindowIndex, viewModel.seekTo)
                val fullscreenButton: ImageButton = findViewById(R.id.exo_fullscreen_icon)
                fullscreenButton.setImageDrawable(
                    ContextCompat.getDrawable(
                        applicationContext,
                        androidx.media3.ui.R.drawable.exo_icon_fullscreen_exit
                    )
                )
                // The fullscreen control shows an exit icon and closes the activity rather than
                // changing the layout.
                fullscreenButton.setOnClickListener { finish() }
            }
    }

    private fun releasePlayer() {
        // State is read before release() so the next initializePlayer can resume; clearing the
        // field afterwards lets onResume see that no player exists.
        player?.let { exoPlayer ->
            viewModel.seekTo = exoPlayer.currentPosition
            viewModel.seekWindow = exoPlayer.currentMediaItemIndex
            viewModel.playWhenReady = exoPlayer.playWhenReady
            exoPlayer.release()
        }
        player = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.auto(
                Color.TRANSPARENT, Color.TRANSPARENT,
            )
        )
        setContentView(R.layout.activity_video_player)
        playerView = findViewById(R.id.video_view)
        val containerView = findViewById<View>(R.id.player_container)
        // Pad the container so its content stays clear of the status bar and keyboard
        ViewCompat.setOnApplyWindowInsetsListener(containerView) { v, insets ->
            val bars = insets.getInsets(
                WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.ime()
            )
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
            insets
        }
    }

    override fun onResume() {
        super.onResume()
        // Above M, onStart has normally built the player already, so this branch only creates one
        // when the field is still null.
        if (Util.SDK_INT <= Build.VERSION_CODES.M || player == null) {
            initializePlayer()
        }
    }

    override fun onStart() {
        super.onStart()
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            initializePlayer()
        }
    }

    override fun onPause() {
        super.onPause()
        if (Util.SDK_INT <= Build.VERSION_CODES.M) {
            releasePlayer()
        }
    }

    override fun onStop() {
        super.onStop()
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            releasePlayer()
        }
    }
}
