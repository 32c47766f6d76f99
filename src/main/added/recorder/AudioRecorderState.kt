package recorder

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import java.io.File
import java.io.FileOutputStream
import kotlin.concurrent.thread

/**
 * Records microphone PCM into a WAV file at [filePath]. The file starts with a 44-byte header
 * placeholder that the caller rewrites once the data length is known; recording runs on its own
 * thread until [isRecording] is cleared and [audioRecorder] is stopped.
 */
class AudioRecorderState(val filePath: String) {

    /** The recording format: sample rate in Hz, channel mask and PCM encoding. */
    data class AudioConfig(
        val sampleRate: Int = 44100,
        val channelConfig: Int = AudioFormat.CHANNEL_IN_MONO,
        val audioFormat: Int = AudioFormat.ENCODING_PCM_16BIT,
    )

    val audioConfig = AudioConfig()

    /** Created by [startRecording]; reading it before then throws. */
    lateinit var audioRecorder: AudioRecord

    @Volatile
    var isRecording = false

    @SuppressLint("MissingPermission")
    fun startRecording() {
        val bufferSize = AudioRecord.getMinBufferSize(
            audioConfig.sampleRate, audioConfig.channelConfig, audioConfig.audioFormat
        ).coerceAtLeast(4096)
        val record = AudioRecord(
            MediaRecorder.AudioSource.MIC,
            audioConfig.sampleRate,
            audioConfig.channelConfig,
            audioConfig.audioFormat,
            bufferSize,
        )
        audioRecorder = record
        if (record.state != AudioRecord.STATE_INITIALIZED) return
        record.startRecording()
        isRecording = true
        thread(name = "audio-recorder") {
            val buffer = ByteArray(bufferSize)
            FileOutputStream(File(filePath)).use { out ->
                out.write(ByteArray(WAV_HEADER_SIZE))
                while (isRecording) {
                    val read = try {
                        record.read(buffer, 0, buffer.size)
                    } catch (e: IllegalStateException) {
                        break
                    }
                    if (read > 0) out.write(buffer, 0, read)
                }
            }
        }
    }

    private companion object {
        const val WAV_HEADER_SIZE = 44
    }
}
