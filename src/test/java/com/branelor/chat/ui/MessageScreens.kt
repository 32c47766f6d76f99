package com.branelor.chat.ui

import app.UiSteps
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.branelor.app.R
import com.branelor.app.main.activity.MainActivity
import app.UiSteps.idleUntil
import app.UiSteps.texts
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** What the message option, report and details tests do as the seeded parent in the thread with Terry Tran. */
internal object MessageScreens {
    /** Signs in as the parent and opens the thread with Terry Tran from Class 3A's messages. */
    fun openThread(controller: ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()): MainActivity {
        val activity = controller.get()
        UiSteps.openSection(UiSteps.signIn(activity, "parent@example.org", "parent123"), "Class 3A", "Messages")
        val threads = { activity.findViewById<RecyclerView>(R.id.recyclerView) }
        idleUntil { "Terry Tran" in texts(threads()) }
        UiSteps.rowShowing(threads(), "Terry Tran").performClick()
        idleUntil { "Yes please, the museum has no cafe." in messages(activity) }
        return activity
    }

    fun list(activity: MainActivity): RecyclerView = activity.findViewById(R.id.messagesRecyclerView)

    fun messages(activity: MainActivity): List<String> = texts(activity.findViewById(R.id.messagesRecyclerView))

    /** The row of the message list that shows [text]. */
    fun row(activity: MainActivity, text: String): View {
        messages(activity) // lays every row out, as on a tall screen
        return UiSteps.rowShowing(list(activity), text)
    }

    /** Types [text] and touches the send icon at the field's end. */
    fun send(activity: MainActivity, text: String) {
        val field = activity.findViewById<EditText>(R.id.messageInput)
        field.setText(text)
        val now = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            field.dispatchTouchEvent(MotionEvent.obtain(now, now, action, field.width - field.paddingEnd - 1f, field.height / 2f, 0))
        }
    }

    /** The screen the activity shows now. */
    fun screen(activity: MainActivity): Fragment =
        activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!

    /** The sheet [tag] that the thread screen shows, once it shows. */
    fun sheet(activity: MainActivity, tag: String): DialogFragment {
        var found: DialogFragment? = null
        idleUntil {
            found = screen(activity).childFragmentManager.findFragmentByTag(tag) as DialogFragment?
            found?.view != null
        }
        return found!!
    }

    /** Taps the view of [sheet] that reads [text]. */
    fun tapIn(sheet: DialogFragment, text: String) {
        viewShowing(sheet.requireView(), text)!!.performClick()
        idleUntil { true }
    }

    fun viewShowing(view: View, text: String): View? {
        if (view.visibility != View.VISIBLE) return null
        if (view is android.widget.TextView && view.text.toString() == text) return view
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) viewShowing(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Runs the app until [done] holds (at most 30 s), and fails with [what] if it never does. */
    fun until(what: String, done: () -> Boolean) {
        idleUntil(30_000, done)
        org.junit.Assert.assertTrue(what, done())
    }

    /** The texts the activity's window shows (with any snackbar). */
    fun shown(activity: MainActivity): List<String> = texts(activity.window.decorView)

    /** The text of the latest toast. */
    fun toast(): String? = ShadowToast.getTextOfLatestToast()
}
