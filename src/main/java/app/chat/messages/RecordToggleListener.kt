/*
 * Reacts to the recording screen's toggles: mode 0 drives the record toggle and any other mode
 * drives the play toggle. Checking record while idle deletes the previous recording, names a new
 * WAV file by timestamp, and configures an AudioRecorder for mono 16-bit 44.1 kHz. It then starts
 * the chronometer and an AudioRecord, and writes audio on an IO coroutine. Without the microphone
 * permission, the toggle is reset and the permission is requested. The view model's isPlaying flag
 * marks both an active recording and active playback, and every branch checks it first.
 */
package app.chat.messages

import android.Manifest
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.SystemClock
import android.widget.CompoundButton
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import audio.AudioRecorder
import com.branelor.chat.ui.RecordAudioMessageFragment
import extensions.orFalse
import files.FileHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import recording.AudioConfig
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The mode is fixed at construction and decides which branch of onCheckedChanged runs for every
 * event.
 */
class RecordToggleListener(
    val fragment: RecordAudioMessageFragment,
    val mode: Int
) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {

        when (mode) {
            0 -> {
                if (isChecked && !fragment.viewModel.isPlaying.value.orFalse()) {
                    if (ContextCompat.checkSelfPermission(
                            fragment.requireContext(),
                            Manifest.permission.RECORD_AUDIO
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        // The session is marked active before any setup, so a further checked
                        // event fails the guard above.
                        fragment.viewModel.setPlaying(true)
                        // Remove the previous recording before starting a new one
                        val previousFile = fragment.viewModel.threadState.value
                        if (previousFile != null) {
                            try {
                                // A directory is emptied through FileHelper first. Each failure is
                                // swallowed, so the new recording still starts.
                                if (previousFile.isDirectory) {
                                    FileHelper.deleteDirectory(previousFile)
                                }
                            } catch (e: Exception) {
                            }
                            try {
                                previousFile.delete()
                            } catch (e: Exception) {
                            }
                        }
                        // The path is the app's external files directory, then "Recording_", then
                        // the current local time as year_month_day_hour_minute_second, ending in
                        // ".wav".
                        val externalFilesDir = fragment.requireActivity().getExternalFilesDir("/")
                        val directoryPath = externalFilesDir?.absolutePath
                        val locale = Locale.getDefault()
                        val recordingPath = directoryPath + "/Recording_" +
                            SimpleDateFormat("yyyy_MM_dd_hh_mm_ss", locale).format(Date()) + ".wav"
                        // The path is stored on the fragment as well as handed to the recorder
                        // below.
                        fragment.recordingPath = recordingPath
                        val dispatcher = fragment.dispatcher
                        val newRecorder = AudioRecorder()
                        newRecorder.filePath = recordingPath
                        newRecorder.dispatcher = dispatcher
                        // These values (mono, 16-bit PCM, 44100 Hz) feed getMinBufferSize and the
                        // AudioRecord constructor below.
                        val newConfig = AudioConfig()
                        newConfig.channelConfig = AudioFormat.CHANNEL_IN_MONO
                        newConfig.audioFormat = AudioFormat.ENCODING_PCM_16BIT
                        newRecorder.config = newConfig
                        newConfig.sampleRate = 44100
                        fragment.recorder = newRecorder
                        val chronometer = fragment.binding.chronometer
                        // Setting the base to the current elapsed realtime makes the chronometer
                        // count from zero.
                        chronometer.base = SystemClock.elapsedRealtime()
                        chronometer.start()
                        val currentRecorder = fragment.recorder
                        if (currentRecorder != null) {
                            val scope = fragment.lifecycleScope
                            val context = fragment.requireContext()
                            val existingRecord = currentRecorder.audioRecorder
                            // Only start when no initialized recorder is running yet
                            if (existingRecord == null || existingRecord.state != AudioRecord.STATE_INITIALIZED) {
                                // The permission is checked again against the same context. When
                                // it is denied, only a toast is shown and no recorder starts.
                                if (ContextCompat.checkSelfPermission(
                                        context,
                                        Manifest.permission.RECORD_AUDIO
                                    ) != PackageManager.PERMISSION_GRANTED
                                ) {
                                    Toast.makeText(context, 2132018022, Toast.LENGTH_LONG).show()
                                } else {
                                    val config = currentRecorder.config
                                    val sampleRate = config.sampleRate
                                    val channelConfig = config.channelConfig
                                    val audioFormat = config.audioFormat
                                    // The minimum buffer size for these settings is used as the
                                    // AudioRecord buffer size.
                                    val minBufferSize =
                                        AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat)
                                    val record = AudioRecord(
                                        MediaRecorder.AudioSource.MIC,
                                        sampleRate,
                                        channelConfig,
                                        audioFormat,
                                        minBufferSize
                                    )
                                    // The record is attached to the recorder, and isRecording is
                                    // set, before recording starts and before the writer coroutine
                                    // is launched.
                                    currentRecorder.audioRecorder = record
                                    record.audioSessionId
                                    currentRecorder.isRecording = true
                                    record.startRecording()
                                    // Writing runs on Dispatchers.IO inside lifecycleScope, so the
                                    // coroutine is cancelled when the fragment's lifecycle is
                                    // destroyed.
                                    scope.launch(Dispatchers.IO) {
                                        currentRecorder.writeAudioData()
                                    }
                                }
                            }
                        }
                    } else {
                        // Both outcomes do the same thing: the toggle goes back to unchecked and
                        // the permission request is launched. Unchecking fires this listener again
                        // with isChecked false, but isPlaying is still false, so the stop branch
                        // below is not taken.
                        val showRationale =
                            fragment.shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)
                        val permissionLauncher = fragment.permissionLauncher
                        if (showRationale) {
                            fragment.binding.audioRecordButton.isChecked = false
                            permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
                        } else {
                            fragment.binding.audioRecordButton.isChecked = false
                            permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
                        }
                    }
                } else if (!isChecked && fragment.viewModel.isPlaying.value.orFalse()) {
                    fragment.stopRecording()
                }
            }
            else -> {
                if (isChecked && !fragment.viewModel.isPlaying.value.orFalse()) {
                    fragment.playerAdapter.play()
                    fragment.viewModel.setPlaying(true)
                } else if (!isChecked && fragment.viewModel.isPlaying.value.orFalse()) {
                    fragment.playerAdapter.pause()
                    fragment.viewModel.setPlaying(false)
                }
            }
        }
    }
}
