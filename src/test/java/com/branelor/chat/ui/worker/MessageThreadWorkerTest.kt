package com.branelor.chat.ui.worker

import android.os.SystemClock
import android.view.MotionEvent
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.TestWorkManagerImpl
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.workDataOf
import app.core.AppDependencies
import com.branelor.app.R
import com.branelor.app.application.BlackHatApplication
import com.branelor.app.main.activity.MainActivity
import app.UiSteps
import app.UiSteps.idleUntil
import app.UiSteps.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer
import stubs.server.bodiesOf
import stubs.server.pointTheAppHere
import stubs.server.postAs
import stubs.server.setMember

/** The background sync of a thread: MessageThreadWorker, run by WorkManager with the object graph's worker factory. */
@RunWith(RobolectricTestRunner::class)
class MessageThreadWorkerTest {
    private lateinit var server: StubServer
    private val app: BlackHatApplication get() = ApplicationProvider.getApplicationContext()
    private val workManager get() = WorkManager.getInstance(app)
    private val repository get() = (app.generatedComponent() as AppDependencies).chatMessagesRepositoryProvider.get()

    @Before
    fun setUp() {
        server = StubServer.start(0)
        server.pointTheAppHere(app)
        // What WorkManagerTestInitHelper does (its artifact, work-testing, is not served here): the app's
        // configuration, with its worker factory, runs work at once on the calling thread, on an in-memory database.
        val config = Configuration.Builder(app.workManagerConfiguration).setExecutor { it.run() }.setTaskExecutor { it.run() }.build()
        WorkManagerImpl.setDelegate(TestWorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor)))
    }

    @After
    fun tearDown() {
        WorkManagerImpl.setDelegate(null)
        server.stop()
    }

    /** Opens the parent's thread with Terry Tran (thread 70) from Class 3A's messages. */
    private fun openThread(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        UiSteps.openSection(UiSteps.signIn(activity, "parent@example.org", "parent123"), "Class 3A", "Messages")
        val threads = { activity.findViewById<RecyclerView>(R.id.recyclerView) }
        idleUntil { "Terry Tran" in texts(threads()) }
        UiSteps.rowShowing(threads(), "Terry Tran").performClick()
        idleUntil { "Yes please, the museum has no cafe." in messages(activity) }
        return activity
    }

    private fun messages(activity: MainActivity) = texts(activity.findViewById(R.id.messagesRecyclerView))

    /** Types [text] and touches the send icon at the field's end. */
    private fun send(activity: MainActivity, text: String) {
        val field = activity.findViewById<EditText>(R.id.messageInput)
        field.setText(text)
        val now = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            field.dispatchTouchEvent(MotionEvent.obtain(now, now, action, field.width - field.paddingEnd - 1f, field.height / 2f, 0))
        }
    }

    /** Enqueues the sync as the thread screen does and waits for its end. */
    private fun runSync(): WorkInfo {
        val request = OneTimeWorkRequest.Builder(MessageThreadWorker::class.java).setInputData(workDataOf("message_id" to null)).build()
        workManager.enqueue(request)
        return finished { workManager.getWorkInfoById(request.id).get() }
    }

    private fun finished(info: () -> WorkInfo?): WorkInfo {
        idleUntil { info()?.state?.isFinished == true }
        return info()!!
    }

    private fun syncsOfTheScreen() = workManager.getWorkInfosByTag(MessageThreadWorker::class.java.name).get()

    @Test
    fun theSyncBringsTheServersNewMessagesIntoTheThread() {
        val activity = openThread()
        val id = server.postAs("102", "70", "The bus leaves at 8.")

        assertEquals(WorkInfo.State.SUCCEEDED, runSync().state)
        assertEquals("The bus leaves at 8.", repository.entityOf(id)?.message?.content)
        idleUntil { "The bus leaves at 8." in messages(activity) }
        assertTrue(messages(activity).toString(), "The bus leaves at 8." in messages(activity))
    }

    @Test
    fun aMessageThatFailsToSendIsSentAgainByTheSync() {
        val activity = openThread()
        // The server refuses the parent's message: the screen has the thread synced, which fails too.
        server.setMember("70", "100", false)
        send(activity, "See you on Friday.")
        val failedSync = finished { syncsOfTheScreen().singleOrNull() }
        assertEquals(WorkInfo.State.FAILED, failedSync.state)
        assertEquals(listOf("See you on Friday."), repository.pendingMessages().map { it.message.content })

        // Taken back, the next sync sends it: once, and the cache holds the server's copy.
        server.setMember("70", "100", true)
        assertEquals(WorkInfo.State.SUCCEEDED, runSync().state)
        assertEquals(listOf("See you on Friday."), server.bodiesOf("70").filter { it == "See you on Friday." })
        assertTrue(repository.pendingMessages().isEmpty())
        idleUntil { "See you on Friday." in messages(activity) }
        assertEquals(1, messages(activity).count { it == "See you on Friday." })
    }

    @Test
    fun theSyncFailsWhenTheServerCannotBeReached() {
        openThread()
        server.stop()
        assertEquals(WorkInfo.State.FAILED, runSync().state)
    }
}
