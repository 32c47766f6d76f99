package audio

import android.media.AudioFormat
import android.media.AudioRecord
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import recording.AudioConfig

/**
 * Writes what the microphone records into a WAV file at [filePath]: a 44-byte header, filled in
 * once the length is known (the recording sheet writes it when recording stops), then the PCM
 * samples that [audioRecorder] reads in the [config] format, until [isRecording] is cleared.
 * Nothing is written once [isRecording] is cleared, so the file can be finished at once.
 */
class AudioRecorder {
    var filePath: String = ""
    var dispatcher: CoroutineDispatcher = Dispatchers.IO
    var config: AudioConfig = AudioConfig()
    var audioRecorder: AudioRecord? = null

    private val lock = Any()

    @Volatile
    var isRecording: Boolean = false
        set(value) = synchronized(lock) { field = value }

    /** Reads the microphone and writes the file until recording stops (or the record can't be read). */
    suspend fun writeAudioData() = withContext(dispatcher) {
        val record = audioRecorder ?: return@withContext
        val buffer = ByteArray(chunkBytes())
        val out = synchronized(lock) {
            if (!isRecording) return@withContext
            FileOutputStream(filePath).apply { write(ByteArray(WAV_HEADER_SIZE)) }
        }
        out.use {
            while (isRecording && isActive) {
                val read = try {
                    record.read(buffer, 0, buffer.size)
                } catch (e: IllegalStateException) {
                    break
                }
                if (read < 0) break
                synchronized(lock) { if (isRecording && read > 0) it.write(buffer, 0, read) }
            }
        }
    }

    /** A tenth of a second of samples in the recording's format. */
    private fun chunkBytes(): Int {
        val channels = if (config.channelConfig == AudioFormat.CHANNEL_IN_MONO) 1 else 2
        val bytesPerSample = if (config.audioFormat == AudioFormat.ENCODING_PCM_8BIT) 1 else 2
        return (config.sampleRate / 10 * channels * bytesPerSample).coerceAtLeast(bytesPerSample * channels)
    }

    private companion object {
        const val WAV_HEADER_SIZE = 44
    }
}
