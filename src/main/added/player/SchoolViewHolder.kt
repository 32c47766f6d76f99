package player

import android.content.Context
import android.media.MediaPlayer

/** The one media player the thread's audio attachments play in. */
class SchoolViewHolder(val context: Context) {
    var mediaPlayer: MediaPlayer? = null
}
