/*
 * Records microphone audio into a WAV file inside a bottom sheet, then lets the user play it back,
 * record again or send it. onCreateView asks for the microphone permission if needed, binds the
 * views and attaches listeners and collectors that read the shared viewModel. stopRecording ends a
 * take: it releases the AudioRecord, rewrites the WAV header and has viewModel load the file. Only
 * then can the sheet switch to review. The fields recorder and playerAdapter hold the native
 * resources, and onDestroyView releases both. The host must set noFileRecorded and recordedFile
 * before the sheet can close or send.
 */
package com.branelor.chat.ui

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Chronometer
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.Space
import android.widget.TextView
import android.widget.ToggleButton
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.chat.messages.ChatStateViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import databinding.NewsDetailsBinding
import java.io.File
import java.io.FileInputStream
import java.io.RandomAccessFile
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.chat.messages.AudioSeekBarListener
import player.SchoolViewHolder as AudioPlayerAdapter
import audio.AudioRecorder
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import app.audio.SeekBarPlayerListener
import app.chat.messages.FragmentLambda
import app.chat.messages.RecordAudioClickListener
import app.chat.messages.RecordToggleListener
import app.chat.messages.RecordingStateCollector
import app.chat.messages.RecordingVisibilityCollector
import app.chat.messages.readFile
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Bottom sheet that records an audio message (a WAV file), offers playback of the recording, and
 * hands the recording to send to recordedFile. The parent screen reacts through recordedFile and
 * noFileRecorded.
 */
class RecordAudioMessageFragment : BottomSheetDialogFragment() {

    /** The sheet's own state: the recorded file, whether it records or plays, the seek bar's drag. */
    val viewModel by viewModels<ChatStateViewModel>()

    /**
     * Assigned only in onCreateView once every view lookup succeeds; stopRecording reads it, so it
     * must not run before the view exists.
     */
    lateinit var binding: NewsDetailsBinding
    /**
     * Must be assigned before onCancel can run, since reading an unset lateinit throws. Runs when
     * the sheet closes without a recording to send.
     */
    lateinit var noFileRecorded: () -> Unit
    /** Takes the recording the user chose to send. */
    lateinit var recordedFile: (File) -> Unit
    /** Where the recording's samples are written. */
    lateinit var dispatcher: CoroutineDispatcher
    /**
     * Non-null only while a take is in progress; onDestroyView uses this to decide whether
     * stopRecording still has work to do.
     */
    var recorder: AudioRecorder? = null
    lateinit var playerAdapter: AudioPlayerAdapter
    /**
     * An empty value means nothing has been recorded, and the back-key handler treats it that way;
     * stopRecording passes this path to readFile.
     */
    var recordingPath: String = ""
    /**
     * Registered as a field because registerForActivityResult must be called before the fragment
     * is created. A denial says that recording needs the microphone; after a grant the record
     * button is tapped again.
     */
    val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (!isGranted) Toast.makeText(requireContext(), R.string.record_audio_permission_needed, Toast.LENGTH_LONG).show()
        }

    /**
     * Builds the view by looking up each required view in turn, so the binding is complete before
     * any listener is attached. If a lookup fails it throws instead of returning a partly bound
     * view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val hasRecordPermission = ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED
        // Both branches launch the same request, so a missing permission is always requested while
        // the view is being created, whatever the rationale check returns.
        if (hasRecordPermission.not()) {
            if (this@RecordAudioMessageFragment.shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
            } else {
                permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
            }
        }

        // Inflated without a parent; the dialog supplies the window the root is shown in.
        val v: View = inflater.inflate(R.layout.block_bottom_sheet_view, null, false)
        // Holds the id currently being looked up, so when a lookup returns null the error below
        // names that view.
        var int = R.id.bt_start_recording
        val bt_start_recording: ToggleButton? = v.findViewById(int)
        if (bt_start_recording != null) {
            int = R.id.bt_submit_recording
            val bt_submit_recording: ToggleButton? = v.findViewById(int)
            if (bt_submit_recording != null) {
                int = R.id.bt_submit_recording_audio
                val bt_submit_recording_audio: LinearLayout? = v.findViewById(int)
                if (bt_submit_recording_audio != null) {
                    int = R.id.bt_submit_recording_chronometer
                    val bt_submit_recording_chronometer: Chronometer? = v.findViewById(int)
                    if (bt_submit_recording_chronometer != null) {
                        int = R.id.audio_seek_bar
                        val audio_seek_bar: SeekBar? = v.findViewById(int)
                        if (audio_seek_bar != null) {
                            int = R.id.bt_submit_recording_progress_bar_label
                            val bt_submit_recording_progress_bar_label: TextView? =
                                v.findViewById(int)
                            if (bt_submit_recording_progress_bar_label != null) {
                                int = R.id.filler
                                val filler: Space? = v.findViewById(int)
                                if (filler != null) {
                                    int = R.id.forward_news_record_view_close
                                    val forward_news_record_view_close: AppCompatImageButton? =
                                        v.findViewById(int)
                                    if (forward_news_record_view_close != null) {
                                        int = R.id.header_description
                                        val header_description: MaterialButton? = v.findViewById(int)
                                        if (header_description != null) {
                                            int = R.id.item_news_test_1
                                            val item_news_test_1: TextView? = v.findViewById(int)
                                            if (item_news_test_1 != null) {
                                                int = R.id.item_news_test_2
                                                val item_news_test_2: MaterialTextView? =
                                                    v.findViewById(int)
                                                if (item_news_test_2 != null) {
                                                    int = R.id.item_news_test_3
                                                    val item_news_test_3: MaterialButton? =
                                                        v.findViewById(int)
                                                    if (item_news_test_3 != null) {
                                                        // Built only after every lookup has returned
                                                        // non-null, so none of the binding's views is null.
                                                        binding = NewsDetailsBinding(
                                                            v as ConstraintLayout,
                                                            bt_start_recording,
                                                            bt_submit_recording,
                                                            bt_submit_recording_audio,
                                                            bt_submit_recording_chronometer,
                                                            audio_seek_bar,
                                                            bt_submit_recording_progress_bar_label,
                                                            filler,
                                                            forward_news_record_view_close,
                                                            header_description,
                                                            item_news_test_2,
                                                            item_news_test_3
                                                        )
                                                        // Closing, like cancelling, sends nothing.
                                                        binding.forwardNewsRecordViewClose.setOnClickListener(RecordAudioClickListener(this, 0))
                                                        (dialog)?.setCancelable(false)
                                                        // Recording starts and stops with the record
                                                        // toggle; the play toggle plays the recording back.
                                                        binding.audioRecordButton.setOnCheckedChangeListener(RecordToggleListener(this, 0))
                                                        binding.audioPlayButton.setOnCheckedChangeListener(RecordToggleListener(this, 1))
                                                        binding.audioSeekBar.setOnSeekBarChangeListener(AudioSeekBarListener(this))
                                                        // Created after the listeners are attached but
                                                        // before any of them can fire. At the end of the
                                                        // recording the play toggle turns off.
                                                        playerAdapter = AudioPlayerAdapter(
                                                            requireContext()
                                                        ).apply {
                                                            listener = SeekBarPlayerListener(
                                                                binding.audioSeekBar,
                                                                viewModel.events,
                                                                FragmentLambda(this@RecordAudioMessageFragment, 0)
                                                            )
                                                        }
                                                        // Collection pauses below STARTED and restarts on
                                                        // return: the recorded file switches the sheet
                                                        // between recording and reviewing, and the
                                                        // recording state shows in the status line.
                                                        viewLifecycleOwner.lifecycleScope.launch {
                                                            repeatOnLifecycle(Lifecycle.State.STARTED) {
                                                                with(RecordingStateCollector(this@RecordAudioMessageFragment)) { collectState() }
                                                            }
                                                        }
                                                        // A separate coroutine is needed because each
                                                        // collector suspends while it collects; a single
                                                        // coroutine would never reach the second one.
                                                        viewLifecycleOwner.lifecycleScope.launch {
                                                            repeatOnLifecycle(Lifecycle.State.STARTED) {
                                                                RecordingVisibilityCollector(this@RecordAudioMessageFragment).collectVisibility()
                                                            }
                                                        }
                                                        // Observed with the view's lifecycle, so toasts stop
                                                        // when the view is destroyed; each event is shown
                                                        // through its toString.
                                                        viewModel.events.observe(viewLifecycleOwner) {
                                                            Toast.makeText(requireContext(), it.toString(), Toast.LENGTH_LONG).show()
                                                        }
                                                        // Record again, or send the recording.
                                                        binding.redoButton.setOnClickListener(RecordAudioClickListener(this, 1))
                                                        binding.useThisButton.setOnClickListener(RecordAudioClickListener(this, 2))
                                                        (dialog)?.setOnKeyListener { _, keyCode, event ->
                                                            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && !event.isCanceled) {
                                                                // This handler consumes every back release, so the
                                                                // dialog never handles back itself. With no
                                                                // recording it reports a cancel, and with one the
                                                                // sheet stays open until the user chooses redo or
                                                                // send.
                                                                if (recordingPath.isEmpty()) onCancel(
                                                                    dialog as DialogInterface
                                                                )
                                                                true
                                                            } else {
                                                                false
                                                            }
                                                        }
                                                        return binding.root
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup has failed; int still holds that id. For example, if
        // audio_seek_bar is missing, the message names audio_seek_bar.
        val name: String = v.resources.getResourceName(int)
        throw NullPointerException("Missing required view with ID: $name")

    }

    /**
     * A take still running when the view goes away is stopped here, so the microphone is released
     * and the WAV header is written. Setting mediaPlayer to null makes a second release
     * impossible.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (recorder != null) stopRecording()
        val player = playerAdapter.mediaPlayer
        if (player != null) {
            player.release()
            playerAdapter.mediaPlayer = null
        }
    }

    /**
     * Does not call super; the back-key handler calls it directly when recordingPath is empty.
     */
    override fun onCancel(dialog: DialogInterface) = noFileRecorded()

    /**
     * Stops the recording, fixes the WAV header, and hands the file to the view model. A second call
     * finds recorder null and skips the file work.
     */
    fun stopRecording() {
        // Runs even when recorder is null, so the chronometer always stops.
        binding.btSubmitRecordingChronometer.stop()
        // Set only after a header has been written; only then is the file handed to the view
        // model.
        var recorded = false
        recorder?.let { audioRecorderState ->
            // the recorder's AudioRecord may not have been created yet
            val audioRecord = audioRecorderState.audioRecorder
            // An AudioRecord that was never initialized is only released (in the else branch) and
            // no file work is done, so recorded stays false.
            if (audioRecord != null && audioRecord.state == AudioRecord.STATE_INITIALIZED) {
                audioRecorderState.isRecording = false
                audioRecord.stop()
                audioRecord.release()
                val filePath = audioRecorderState.filePath
                val audioConfig = audioRecorderState.config
                // Stopped before the microphone gave any sound: there is no recording.
                if (File(filePath).length() <= 44) {
                    File(filePath).delete()
                    // Leaves only the let block: updateLoading and recorder = null below still
                    // run, and recorded stays false, so nothing is loaded.
                    return@let
                }
                // Rewrite the 44-byte WAV header now that the PCM data length is known
                val audioDataLength =
                    FileInputStream(File(filePath)).use { it.channel.size() } - 44
                // The RIFF size counts everything after its own 8 bytes, which is 44 - 8 = 36
                // header bytes plus the data. For example, 88200 data bytes give 88236.
                val totalDataLength = audioDataLength + 36
                // Every configuration other than CHANNEL_IN_MONO is written as two channels.
                val channels = if (audioConfig.channelConfig == AudioFormat.CHANNEL_IN_MONO) 1 else 2
                val sampleRate = audioConfig.sampleRate.toLong()
                // Bytes per second = bits × rate × channels / 8. For example, 16-bit mono at 44100
                // Hz gives 16 × 44100 × 1 / 8 = 88200.
                val byteRate = ((if (audioConfig.audioFormat == AudioFormat.ENCODING_PCM_8BIT) 8 else 16) *
                        audioConfig.sampleRate * channels / 8).toLong()
                // Any encoding other than ENCODING_PCM_8BIT is written as 16 bits per sample.
                val bitsPerSample =
                    if (audioConfig.audioFormat == AudioFormat.ENCODING_PCM_8BIT) 8 else 16
                // Each multi-byte field is written little-endian, lowest byte first, using shr and
                // a 0xff mask. For example, a byte rate of 88200 (0x15888) becomes the bytes 0x88,
                // 0x58, 0x01, 0x00. Block align is 16 / 8 × 1 = 2 for 16-bit mono.
                val header = byteArrayOf(
                    82, 73, 70, 70, // "RIFF"
                    (totalDataLength and 0xffL).toByte(),
                    (totalDataLength shr 8 and 0xffL).toByte(),
                    (totalDataLength shr 16 and 0xffL).toByte(),
                    (totalDataLength shr 24 and 0xffL).toByte(),
                    87, 65, 86, 69, // "WAVE"
                    102, 109, 116, 32, // "fmt "
                    16, 0, 0, 0, // fmt chunk size
                    1, 0, // PCM format
                    channels.toByte(), 0,
                    (sampleRate and 0xffL).toByte(),
                    (sampleRate shr 8 and 0xffL).toByte(),
                    (sampleRate shr 16 and 0xffL).toByte(),
                    (sampleRate shr 24 and 0xffL).toByte(),
                    (byteRate and 0xffL).toByte(),
                    (byteRate shr 8 and 0xffL).toByte(),
                    (byteRate shr 16 and 0xffL).toByte(),
                    (byteRate shr 24 and 0xffL).toByte(),
                    (bitsPerSample / 8 * channels).toByte(), 0, // block align
                    bitsPerSample.toByte(), 0,
                    100, 97, 116, 97, // "data"
                    (audioDataLength and 0xffL).toByte(),
                    (audioDataLength shr 8 and 0xffL).toByte(),
                    (audioDataLength shr 16 and 0xffL).toByte(),
                    (audioDataLength shr 24 and 0xffL).toByte()
                )
                // Opening in "rw" mode and writing from offset 0 replaces only the first 44 bytes;
                // the PCM data after them is left in place and the file is not truncated.
                val file = RandomAccessFile(File(filePath), "rw")
                file.seek(0L)
                file.write(header)
                file.close()
                recorded = true
            } else {
                audioRecord?.release()
            }
        }
        // A recording is shown to be played back and sent.
        if (recorded) viewModel.viewModelScope.launch { viewModel.readFile(recordingPath) }
        // Runs on every path, including when there was no recorder or the take was discarded.
        viewModel.updateLoading(false)
        recorder = null
    }
}
