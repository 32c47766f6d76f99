package com.branelor.chat.ui

import app.UiSteps
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.branelor.app.R
import com.branelor.app.main.activity.MainActivity
import app.UiSteps.idleUntil
import app.UiSteps.texts
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** What the send-box tests do as a user: open the thread with Terry Tran, hand files to a picker, send. */
internal object SendBoxSteps {
    /** Signs in as the seeded parent and opens the thread with Terry Tran from Class 3A's messages. */
    fun openThread(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        UiSteps.openSection(UiSteps.signIn(activity, "parent@example.org", "parent123"), "Class 3A", "Messages")
        val threads = { activity.findViewById<RecyclerView>(R.id.recyclerView) }
        idleUntil { "Terry Tran" in texts(threads()) }
        UiSteps.rowShowing(threads(), "Terry Tran").performClick()
        idleUntil { "Yes please, the museum has no cafe." in texts(activity.findViewById(R.id.messagesRecyclerView)) }
        return activity
    }

    /** The thread screen on show. */
    fun threadScreen(activity: MainActivity): MessagesThreadFragment =
        activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments
            .filterIsInstance<MessagesThreadFragment>().first()

    /** Hands [file] to the document picker the app opened, as the phone's picker does. */
    fun pickFile(activity: Activity, file: File) {
        val request = shadowOf(activity).nextStartedActivityForResult ?: error("no picker is open")
        val uri = Uri.fromFile(file)
        val result = Intent().setData(uri).apply { clipData = ClipData.newRawUri(file.name, uri) }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result)
    }

    /** Types [text] and touches the icon at the end of the message field. */
    fun send(activity: MainActivity, text: String) {
        val field = activity.findViewById<EditText>(R.id.messageInput)
        field.setText(text)
        val now = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            field.dispatchTouchEvent(MotionEvent.obtain(now, now, action, field.width - field.paddingEnd - 1f, field.height / 2f, 0))
        }
    }

    /** A file of [size] bytes named [name] in the test's folder. */
    fun file(folder: File, name: String, size: Int = 64): File =
        File(folder, name).apply { writeBytes(ByteArray(size) { (it % 251).toByte() }) }
}
