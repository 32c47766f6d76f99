package l2

import android.os.Looper
import androidx.media3.common.PlaybackException
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer

/*
 * Stands in for Media3 ExoPlayerImpl's members under minified names (R8-merged), over the public
 * ExoPlayer: b0 the current tracks, e0 the playback state, d0 play-when-ready, B0 the application
 * thread check, N0 the playback info (f its error, m its suppression reason).
 */
typealias y_2 = ExoPlayer

fun ExoPlayer.b0(): Tracks = currentTracks
fun ExoPlayer.e0(): Int = playbackState
fun ExoPlayer.d0(): Boolean = playWhenReady
fun ExoPlayer.B0() = check(Looper.myLooper() == applicationLooper) { "Player is accessed on the wrong thread" }
val ExoPlayer.N0: PlaybackInfo get() = PlaybackInfo(playerError, playbackSuppressionReason)

class PlaybackInfo(@JvmField val f: PlaybackException?, @JvmField val m: Int)
