package recording

import android.media.AudioFormat

/** The format a recording is made in: samples a second, the channel layout and the sample encoding. */
class AudioConfig {
    var sampleRate: Int = 44100
    var channelConfig: Int = AudioFormat.CHANNEL_IN_MONO
    var audioFormat: Int = AudioFormat.ENCODING_PCM_16BIT
}
