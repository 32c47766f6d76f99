package player

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import app.audio.SeekBarPlayerListener

/**
 * The one media player an audio file plays in (the thread's audio attachments share one; the
 * recording sheet has its own): a file or an address is loaded with [setSource], then played and
 * paused. The [listener] hears of the loaded file's length, the position while it plays, its end
 * and a file that can't be played.
 */
class SchoolViewHolder(val context: Context) {
    var mediaPlayer: MediaPlayer? = null

    var listener: SeekBarPlayerListener? = null

    private val handler = Handler(Looper.getMainLooper())
    private var prepared = false
    private var playWhenPrepared = false

    /** Reports the position while the file plays, five times a second. */
    private val progress = object : Runnable {
        override fun run() {
            val player = mediaPlayer ?: return
            if (prepared && player.isPlaying) {
                listener?.onProgress(player.currentPosition)
                handler.postDelayed(this, 200)
            }
        }
    }

    fun isPlaying(): Boolean = prepared && mediaPlayer?.isPlaying == true

    /** Loads [uri] in a new player (the one before is released); it plays once ready if [play] was asked for. */
    fun setSource(uri: Uri) {
        release()
        val player = MediaPlayer()
        mediaPlayer = player
        try {
            player.setAudioAttributes(AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build())
            player.setDataSource(context, uri)
            player.setOnPreparedListener {
                prepared = true
                listener?.onPrepared(it.duration)
                if (playWhenPrepared) play()
            }
            player.setOnCompletionListener {
                handler.removeCallbacks(progress)
                playWhenPrepared = false
                listener?.onCompleted()
            }
            player.setOnErrorListener { _, _, _ ->
                failed()
                true
            }
            player.prepareAsync()
        } catch (e: Exception) {
            failed()
        }
    }

    fun play() {
        val player = mediaPlayer ?: return
        playWhenPrepared = true
        if (!prepared) return
        player.start()
        handler.removeCallbacks(progress)
        handler.post(progress)
    }

    fun pause() {
        playWhenPrepared = false
        handler.removeCallbacks(progress)
        mediaPlayer?.takeIf { prepared && it.isPlaying }?.pause()
    }

    fun release() {
        handler.removeCallbacks(progress)
        mediaPlayer?.release()
        mediaPlayer = null
        prepared = false
        playWhenPrepared = false
    }

    private fun failed() {
        release()
        listener?.onError()
    }
}
