/*
 * Drives the app end to end against a stub server: it signs in through the login screen, opens the
 * sections menu, picks a school from the schools sheet and taps the third section row to open a
 * media form. Each test gets its own server from the setUp and tearDown pair. The find helper
 * walks the view tree depth first for a TextView with exactly the given text. The test first
 * submits the empty form and expects it to be kept with a required-fields message. It then fills
 * the first two EditTexts, picks a choice and two events, and compares the stored submission's
 * answers as JSON.
 */
package com.branelor.media.forms.ui

import app.UiSteps.texts
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.branelor.app.R
import com.branelor.app.application.BlackHatApplication
import com.branelor.app.main.activity.MainActivity
import com.branelor.media.organization.ui.SchoolsMenuBottomSheetDialog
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

/** The sections menu's Forms opens the school's media form, built from its fields; a required field left empty keeps it, a full one sends it. */
@RunWith(RobolectricTestRunner::class)
class MediaFormTest {
    /**
     * Started in setUp and stopped in tearDown, so a submission stored by one test never reaches
     * another.
     */
    private lateinit var server: StubServer
    /**
     * A getter, so each read asks for the test application context again instead of keeping one.
     */
    private val app: BlackHatApplication get() = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        server = StubServer.start(0)
        // The server must be running and the app pointed at it before MainActivity is built,
        // because the sign-in below goes through it.
        server.pointTheAppHere(app)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Depth-first search that returns the first TextView whose whole text equals text. Buttons
     * count too, as Button extends TextView. A partial match does not count, and null comes back
     * when nothing matches.
     */
    private fun find(root: View, text: String): View? {
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    @Test
    fun theFormIsBuiltFromItsFieldsAndSent() {
        // setup() takes the activity through create, start and resume, so the login views exist
        // once the looper is idled.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A lambda, so each texts call reads the decor view again after navigation has changed the
        // screen.
        val screen = { activity.window.decorView }
        // Runs pending main-thread work so the login screen is in place before its fields are
        // filled.
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<EditText>(R.id.et_user_identifier).setText("parent@example.org")
        activity.findViewById<EditText>(R.id.et_password).setText("parent123")
        activity.findViewById<View>(R.id.bt_login_user_password).performClick()
        // The later-reminder prompt marks a finished sign-in, and the sections menu is only opened
        // after it shows.
        texts(screen) { "Remind me later" in it }
        activity.navController.navigate(R.id.sectionsMenuFragment)
        texts(screen) { "Dining" in it }
        activity.findViewById<View>(R.id.tvSchoolName).performClick()
        // Looks the sheet up on each call, among the child fragments of the nav host's primary
        // navigation fragment. It yields null until the sheet's dialog window exists.
        val sheet = {
            activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments
                .filterIsInstance<SchoolsMenuBottomSheetDialog>().firstOrNull()?.dialog?.window?.decorView
        }
        texts(sheet) { "Riverside Elementary" in it }
        // The school row is matched by its text, so the tap does not depend on where the school
        // sits in the list.
        val schools = sheet()!!.findViewById<RecyclerView>(R.id.schools_menu_school_elements)
        (0 until schools.childCount).map { schools.getChildAt(it) }.first { find(it, "Riverside Elementary") != null }.performClick()
        // Once the section texts show, the row at index 2 of the sections list, the third one, is
        // tapped to open the form.
        texts(screen) { "Lunch survey" in it }
        (activity.findViewById<RecyclerView>(R.id.rvSections)).getChildAt(2).performClick()

        // The form is read only once its Submit text is shown, and form holds every text on screen
        // at that point.
        val form = texts(screen) { "Submit" in it }
        assertTrue(form.toString(), form.containsAll(listOf("Sports day", "Friday 18 June", "Sports day sign-up", "Child's name", "Packed lunch", "Choose a size", "Choose events", "Days away", "Time", "Submit")))
        // Submitting with every field empty must keep the form open and show the required-fields
        // message, with the required name field still on screen.
        find(screen(), "Submit")!!.performClick()
        assertTrue(texts(screen) { "The form was not sent: answer the required fields." in it }.contains("Child's name"))

        // The name, an e-mail, "Yes" and two events are the answers sent.
        val inputs = (activity.findViewById<ViewGroup>(R.id.clFormsFragmentContainer))
        (0 until inputs.childCount).map { inputs.getChildAt(it) }.filterIsInstance<EditText>().take(2)
            .zip(listOf("Sam Parker", "parent@example.org")).forEach { (input, text) -> input.setText(text) }
        // Taps the Yes choice, then the two event options. The events picker joins them as
        // "Sprint, Relay", and that same string is the value sent.
        find(screen(), "Yes")!!.performClick()
        find(screen(), "Choose events")!!.performClick()
        find(screen(), "Sprint")!!.performClick()
        find(screen(), "Relay")!!.performClick()
        assertTrue(texts(screen) { "Sprint, Relay" in it }.contains("Sprint, Relay"))
        find(screen(), "Submit")!!.performClick()
        assertTrue(texts(screen) { "Thank you, your answers were sent." in it }.contains("Thank you, your answers were sent."))
        // single() fails on zero or on more than one stored submission. The answers must hold
        // exactly the keys name, email, lunch and events, in that order, with the values typed and
        // chosen above.
        val sent = server.store().all("media_form_submissions").single().getAsJsonObject("answers")
        assertEquals("{\"name\":\"Sam Parker\",\"email\":\"parent@example.org\",\"lunch\":\"Yes\",\"events\":\"Sprint, Relay\"}", sent.toString())
    }
}
