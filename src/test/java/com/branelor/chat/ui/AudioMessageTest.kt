/*
 * Tests recording a voice note and sending it in a chat thread, under Robolectric against a
 * StubServer the app is pointed at. setUp installs the PhoneAudio microphone and grants
 * RECORD_AUDIO before any screen opens. openRecorder reaches RecordAudioMessageFragment by sending
 * an empty text. listen advances the main looper's clock while real sleeps let the recorder thread
 * run. One test records two seconds, checks the uploaded WAV bytes and sends them. The other stops
 * at once and expects nothing offered or uploaded.
 */
package com.branelor.chat.ui

import app.UiSteps
import android.Manifest
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.branelor.app.R
import com.branelor.app.application.BlackHatApplication
import com.branelor.app.main.activity.MainActivity
import app.UiSteps.idleUntil
import app.UiSteps.texts
import com.google.gson.JsonObject
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.launcher.PhoneAudio
import stubs.server.StubServer
import stubs.server.pointTheAppHere

/** An audio message is recorded from the send box's end icon, added to the message and sent. */
@RunWith(RobolectricTestRunner::class)
class AudioMessageTest {
    private lateinit var server: StubServer
    private val app: BlackHatApplication get() = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        server = StubServer.start(0)
        server.pointTheAppHere(app)
        // The phone's microphone hears a tone; the user has let the app use it.
        PhoneAudio.install()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Only uploads with context chat_threads count; the store's lock is held because the stub
     * server writes to it from its own threads.
     */
    private fun uploads(): List<JsonObject> = synchronized(server.store()) { server.store().where("uploads", "context", "chat_threads") }

    /** Opens the recording sheet with the end icon of the empty message field. */
    private fun openRecorder(activity: MainActivity): RecordAudioMessageFragment {
        // With no text, the end icon opens the recorder sheet instead of sending a message.
        SendBoxSteps.send(activity, "")
        val manager = SendBoxSteps.threadScreen(activity).parentFragmentManager
        // The sheet is added to the thread screen's parent manager under this tag, not to the
        // thread screen's own child manager.
        idleUntil { manager.findFragmentByTag("RecordAudioMessageFragment") != null }
        return manager.findFragmentByTag("RecordAudioMessageFragment") as RecordAudioMessageFragment
    }

    /** Lets [millis] of the phone's time pass, for the microphone to hear that much. */
    private fun listen(millis: Long) {
        // The recorder starts reading the microphone on its own thread.
        Thread.sleep(300)
        // The looper clock moves forward by millis and runs the work that comes due; the real
        // sleeps around it give the recorder thread time to start and to hand over what it read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun recordsAndSendsAnAudioMessage() {
        val activity = SendBoxSteps.openThread()
        val sheet = openRecorder(activity)
        // First tap starts recording; the second tap, after listen, stops it.
        sheet.binding.audioRecordButton.performClick()
        listen(2000)
        sheet.binding.audioRecordButton.performClick()
        idleUntil { sheet.binding.useThisButton.visibility == View.VISIBLE }
        sheet.binding.useThisButton.performClick()
        // Waits for an upload record that has a size field, not merely for any upload record to
        // exist.
        idleUntil { uploads().any { it.has("size") } }
        // single() also checks that exactly one chat upload was made.
        val recording = uploads().single()
        assertTrue(recording.get("file_name").asString.endsWith(".wav"))
        idleUntil { recording.get("file_name").asString in texts(activity.findViewById(R.id.documentsList)) }
        assertTrue(recording.get("file_name").asString in texts(activity.findViewById(R.id.documentsList)))

        // About two seconds of 16-bit mono sound at 44.1 kHz, after a WAV header that gives its length.
        val wav = ByteBuffer.wrap(server.store().blobs[recording.get("id").asString]!!).order(ByteOrder.LITTLE_ENDIAN)
        // A WAV file begins with the ASCII bytes RIFF.
        assertEquals("RIFF", String(wav.array(), 0, 4))
        // In a 44-byte header the int at offset 40 is the data chunk's length, so it must equal
        // every byte after the header.
        assertEquals(wav.capacity() - 44, wav.getInt(40))
        // 44100 samples × 2 bytes × 1 channel = 88200 bytes a second, so 2 to 3 seconds of sound;
        // the extra second covers recorder time beyond the two listened.
        assertTrue("${wav.capacity()} bytes", wav.capacity() - 44 in 2 * 88200..3 * 88200)

        // With the recording in the box, the empty send is expected to send a message (the
        // thread's fourth) rather than reopen the recorder.
        SendBoxSteps.send(activity, "")
        idleUntil { server.store().where("messages", "thread_id", "70").size == 4 }
        val sent = server.store().where("messages", "thread_id", "70").last()
        // The sent message must carry the recording's upload id and nothing else.
        assertEquals(listOf(recording.get("id").asString), sent.getAsJsonArray("attachment_ids").map { it.asString })
        val messages = activity.findViewById<RecyclerView>(R.id.messagesRecyclerView)
        // An audio row in the message list is recognised by its media toggle button.
        idleUntil { messages.findViewById<View>(R.id.media_toggle_image_btn) != null }
    }

    @Test
    fun aRecordingStoppedBeforeAnySoundIsNotOffered() {
        val activity = SendBoxSteps.openThread()
        val sheet = openRecorder(activity)
        sheet.binding.audioRecordButton.performClick()
        // The second tap comes straight after the first, with no clock advance, so the microphone
        // delivers nothing.
        sheet.binding.audioRecordButton.performClick()
        // A condition that is always true just runs pending main-looper work once.
        idleUntil { true }
        // A null thread state means the recorder handed nothing on to the thread.
        assertNull(sheet.viewModel.threadState.value)
        assertEquals(View.GONE, sheet.binding.useThisButton.visibility)
        assertEquals("Tap to record", sheet.binding.statusText.text.toString())
        assertTrue(uploads().isEmpty())
    }
}
