/*
 * Signs in through the login screen against StubServer, then opens the rooms forms screen and
 * drives it by visible text alone. find searches the view tree depth-first for a visible TextView
 * with the exact text. tap climbs from it to the nearest ancestor with a click listener, so labels
 * inside clickable rows can be tapped. The imported texts helper is given the decor view and a
 * condition on the shown strings, and its result is checked as those strings.
 */
package com.branelor.forms.ui

import app.UiSteps.texts
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.branelor.app.R
import com.branelor.app.application.BlackHatApplication
import com.branelor.app.main.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import stubs.server.pointTheAppHere

/**
 * The rooms forms of Class 3A as the seeded parent: two pending forms and one completed; a form sent
 * with its required questions empty is refused on screen, and once answered and signed it is sent
 * and counts as completed.
 */
@RunWith(RobolectricTestRunner::class)
class RoomsFormsTest {
    private lateinit var server: StubServer
    /**
     * Read on each use, so it returns the current test's application.
     */
    private val app: BlackHatApplication get() = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        server = StubServer.start(0)
        server.pointTheAppHere(app)
    }

    @After
    fun tearDown() = server.stop()

    private fun find(view: View, text: String): View? {
        // Invisible and gone views are skipped, so text in a hidden layout is not matched.
        if (view is TextView && view.text.toString() == text && view.visibility == View.VISIBLE) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun tap(root: View, text: String) {
        var view = find(root, text)!!
        // Climbs while the view has no click listener; each ancestor on the way is cast to View.
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
    }

    @Test
    fun pendingFormIsAnsweredSignedAndSent() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<EditText>(R.id.et_user_identifier).setText("parent@example.org")
        activity.findViewById<EditText>(R.id.et_password).setText("parent123")
        activity.findViewById<View>(R.id.bt_login_user_password).performClick()
        // After the login click, the test waits for the rooms entry destination before changing
        // preferences.
        texts({ activity.window.decorView }) { activity.navController.currentDestination?.id == R.id.roomsEntryFragment }
        // The stored class id picks the class whose forms are loaded. It is committed before
        // navigating so the screen reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("last_selected_class", "3").commit()
        activity.navController.navigate(R.id.roomsFormsFragment)
        val root = activity.window.decorView

        val list = texts({ root }) { "Completed (1)" in it && "Class survey" in it }
        assertTrue(list.toString(), list.containsAll(listOf("Pending (2)", "Completed (1)", "Field trip permission", "Class survey")))

        tap(root, "Field trip permission")
        texts({ root }) { "Sign" in it }
        tap(root, "Submit")
        // Submitting with the required answers empty must keep the form open and show the
        // required-question message.
        assertTrue(texts({ root }) { "This question needs an answer." in it }.contains("This question needs an answer."))

        tap(root, "Yes")
        tap(root, "Sign")
        texts({ root }) { "I agree" in it }
        tap(root, "I agree")
        // Waits until signing is done: Submit is shown and Sign is gone.
        texts({ root }) { "Submit" in it && "Sign" !in it }
        tap(root, "Submit")
        val after = texts({ root }) { "Completed (2)" in it }
        // After sending, the app must stay on the forms screen with one form moved from pending to
        // completed.
        assertEquals(R.id.roomsFormsFragment, activity.navController.currentDestination?.id)
        assertTrue(after.toString(), after.containsAll(listOf("Pending (1)", "Completed (2)")))
    }
}
