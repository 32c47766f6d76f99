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
import player.AudioPlayerAdapter
import recorder.AudioRecorderState

/**
 * Bottom sheet that records an audio message, offers playback of the recording, and passes its
 * path to the shared view model. The parent screen reacts through noFileRecorded and the view
 * model's state.
 */
class RecordAudioMessageFragment : BottomSheetDialogFragment() {

    /**
     * Shares the view model of the fragment two levels up, so state is common with that screen.
     * This sheet must sit two levels deep in the fragment hierarchy, or requireParentFragment
     * throws IllegalStateException.
     */
    private val viewModel by viewModels<ChatStateViewModel>(
        ownerProducer = { requireParentFragment().requireParentFragment() },
        factoryProducer = { requireParentFragment().requireParentFragment().defaultViewModelProviderFactory }
    )

    private lateinit var binding: NewsDetailsBinding
    /**
     * Must be assigned before onCancel can run, since reading an unset lateinit throws. The submit
     * button replaces it with a closure that sends audioPath.
     */
    lateinit var noFileRecorded: () -> Unit
    private var recorder: AudioRecorderState? = null
    private lateinit var playerAdapter: AudioPlayerAdapter
    /**
     * Stays empty until recording starts. The back-key handler reads this to tell that nothing has
     * been recorded.
     */
    private var audioPath: String = ""
    /**
     * Registered as a field because registerForActivityResult must be called before the fragment
     * is created. A denial dismisses the sheet. A grant calls onCreateView again.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) onCreateView(layoutInflater, null, null) else dismiss()
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val hasRecordPermission = ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED
        // Both branches launch the same request. The result arrives later through the launcher, so
        // the layout below is built either way.
        if (hasRecordPermission.not()) {
            if (this@RecordAudioMessageFragment.shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
            } else {
                permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
            }
        }

        val v: View = inflater.inflate(R.layout.block_bottom_sheet_view, null, false)
        // Holds the ID of the most recent lookup, so the exception below can name the first view
        // that was not found.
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
                                            // Required even though it is not passed into the
                                            // binding. Its absence still ends in the exception.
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
                                                        binding.forwardNewsRecordViewClose.setOnClickListener {
                                                            dismiss()
                                                        }
                                                        (dialog)?.setCancelable(false)
                                                        // The listener fires only on user toggles, after
                                                        // onCreateView has returned, so playerAdapter
                                                        // (assigned further down) is set by then. Recording
                                                        // is started only after the recorder has been
                                                        // created for the path the view model hands out.
                                                        binding.btStartRecording.setOnCheckedChangeListener { _, isRecordingAudio: Boolean ->
                                                            if (isRecordingAudio) {
                                                                audioPath =
                                                                    viewModel.proceedToCreateAudioStubMessageAndReturnAudioPath()
                                                                recorder = AudioRecorderState(audioPath)
                                                                binding.btSubmitRecordingChronometer.start()
                                                                recorder?.startRecording()
                                                                viewModel.updateLoading(true)
                                                                binding.btSubmitRecordingAudio.visibility =
                                                                    View.VISIBLE
                                                            } else {
                                                                // Patches the WAV header and notifies the view model
                                                                // before the player is released.
                                                                finishRecording()
                                                                playerAdapter.release()
                                                            }
                                                        }
                                                        binding.btSubmitRecording.setOnCheckedChangeListener { _, isRecordingAudio: Boolean ->
                                                            if (isRecordingAudio) {
                                                                // Throws NullPointerException if playbackSpeed has
                                                                // no value yet. The source is rebuilt from audioPath
                                                                // on every play.
                                                                playerAdapter.initMediaSource(
                                                                    audioPath,
                                                                    viewModel.playbackSpeed.value!!
                                                                )
                                                                playerAdapter.playAudio()
                                                            } else {
                                                                playerAdapter.pause()
                                                            }
                                                        }
                                                        binding.audioSeekBar.setOnSeekBarChangeListener(
                                                            object :
                                                                SeekBar.OnSeekBarChangeListener {
                                                                override fun onProgressChanged(
                                                                    seekBar: SeekBar?,
                                                                    progress: Int,
                                                                    fromUser: Boolean
                                                                ) = Unit

                                                                // The jump happens when a drag begins, using the
                                                                // position at that moment. Progress changes and the
                                                                // end of the drag are ignored.
                                                                override fun onStartTrackingTouch(
                                                                    seekBar: SeekBar?
                                                                ) =
                                                                    playerAdapter.seeking(seekBar!!.progress)

                                                                override fun onStopTrackingTouch(
                                                                    seekBar: SeekBar?
                                                                ) = Unit
                                                            }
                                                        )
                                                        // Created after the listeners are attached but
                                                        // before any of them can fire.
                                                        playerAdapter = AudioPlayerAdapter(
                                                            requireContext()
                                                        ).apply {
                                                            listener = AudioSeekBarListener(
                                                                binding.audioSeekBar,
                                                                viewModel.events,
                                                                ::getString
                                                            )
                                                        }
                                                        // Collection pauses below STARTED and restarts on
                                                        // return. Null values are skipped, and collectLatest
                                                        // drops work for a value that has been superseded.
                                                        viewLifecycleOwner.lifecycleScope.launch {
                                                            repeatOnLifecycle(Lifecycle.State.STARTED) {
                                                                viewModel.isRecordingNews.collectLatest {
                                                                    it ?: return@collectLatest
                                                                    rippleAnimationViewForwardMessage(
                                                                        binding.recordingProgressMarker,
                                                                        it
                                                                    )
                                                                }
                                                            }
                                                        }
                                                        // Speed changes reach the player only while the view
                                                        // is at least STARTED.
                                                        viewLifecycleOwner.lifecycleScope.launch {
                                                            repeatOnLifecycle(Lifecycle.State.STARTED) {
                                                                viewModel.playbackSpeed.collectLatest { playbackSpeed ->
                                                                    playerAdapter.setPlaybackSpeed(
                                                                        playbackSpeed
                                                                    )
                                                                }
                                                            }
                                                        }
                                                        // Cancelling reaches onCancel, which runs
                                                        // noFileRecorded.
                                                        binding.bottomSheetBtCancel.setOnClickListener {
                                                            dialog?.cancel()
                                                        }
                                                        // Dismissing does not invoke onCancel. The send
                                                        // closure assigned here runs only if onCancel is
                                                        // invoked afterwards.
                                                        binding.bottomSheetBtSubmit.setOnClickListener {
                                                            dialog?.dismiss()
                                                            noFileRecorded = {
                                                                viewModel.onSendNewsMessageNewsRecord(
                                                                    audioPath
                                                                )
                                                            }
                                                        }
                                                        (dialog)?.setOnKeyListener { _, keyCode, event ->
                                                            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && !event.isCanceled) {
                                                                // Acts only on the key release that was not
                                                                // cancelled. When nothing has been recorded, the
                                                                // cancel path is run by hand.
                                                                if (audioPath.isEmpty()) onCancel(
                                                                    dialog as DialogInterface
                                                                )
                                                                // Consuming the event stops default back handling,
                                                                // so back never closes the sheet on its own.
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
        // Reached only when a lookup returned null. int then names that view's ID.
        val name: String = v.resources.getResourceName(int)
        throw NullPointerException("Missing required view with ID: $name")

    }

    /**
     * Any recording still running is finished, so its header is written. With no recording,
     * recorder is null and only the chronometer and view-model calls happen, with audioPath
     * possibly empty.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        finishRecording()
        // The reference is cleared after release so the released player is not reused.
        val player = playerAdapter.mediaPlayer
        if (player != null) {
            player.release()
            playerAdapter.mediaPlayer = null
        }
    }

    /**
     * Throws if noFileRecorded was never assigned.
     */
    override fun onCancel(dialog: DialogInterface) = noFileRecorded()

    /**
     * Stops the recording, fixes the WAV header, and notifies the view model. A second call finds
     * recorder null and skips the file work.
     */
    private fun finishRecording() {
        binding.btSubmitRecordingChronometer.stop()
        recorder?.let { audioRecorderState ->
            // the recorder's AudioRecord may not have been created yet
            val audioRecord = runCatching { audioRecorderState.audioRecorder }.getOrNull()
            // AudioRecord.stop throws IllegalStateException on an instance that is not
            // initialized, so the file is touched only for a usable recorder.
            if (audioRecord != null && audioRecord.state == AudioRecord.STATE_INITIALIZED) {
                audioRecorderState.isRecording = false
                audioRecorderState.audioRecorder.stop()
                audioRecorderState.audioRecorder.release()
                val filePath = audioRecorderState.filePath
                val audioConfig = audioRecorderState.audioConfig
                // Rewrite the 44-byte WAV header now that the PCM data length is known
                val audioDataLength =
                    FileInputStream(File(filePath)).use { it.channel.size() } - 44
                // The RIFF size excludes the first 8 bytes of the file. Example: 1,000,000 data
                // bytes give 1,000,036.
                val totalDataLength = audioDataLength + 36
                // Any channel configuration other than CHANNEL_IN_MONO is written as 2 channels.
                val channels = if (audioConfig.channelConfig == AudioFormat.CHANNEL_IN_MONO) 1 else 2
                val sampleRate = audioConfig.sampleRate.toLong()
                // Bytes per second. Example: 16-bit, 44,100 Hz, mono gives 16 * 44100 * 1 / 8 =
                // 88,200. Any format other than 8-bit counts as 16-bit.
                val byteRate = ((if (audioConfig.audioFormat == AudioFormat.ENCODING_PCM_8BIT) 8 else 16) *
                        audioConfig.sampleRate * channels / 8).toLong()
                val bitsPerSample =
                    if (audioConfig.audioFormat == AudioFormat.ENCODING_PCM_8BIT) 8 else 16
                // Multi-byte fields are little-endian, low byte first. Only the low 32 bits of
                // each length survive. Block align for 16-bit stereo is 16 / 8 * 2 = 4.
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
                // "rw" does not truncate, so only the first 44 bytes are overwritten and the PCM
                // data after them is left as is.
                val file = RandomAccessFile(File(filePath), "rw")
                file.seek(0L)
                file.write(header)
                file.close()
            }
        }
        // Runs whether or not anything was recorded.
        viewModel.proceedToShowSendAudioToDifferentChatMessageBar(audioPath)
        viewModel.updateLoading(false)
        // Cleared so later calls, such as the one in onDestroyView, skip the recorder.
        recorder = null
    }
}
