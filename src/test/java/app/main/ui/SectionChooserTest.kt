/*
 * Checks the section chooser on the main screen, driven through the real login fields. Once the
 * rooms entry screen shows, the secondary view model is asked to refresh twice in a row. Only one
 * selection sheet may end up in the fragment manager, preselecting the user's current groups 5 and
 * 7. Tapping "Class 4B" and then apply must add group 6 on the stub server without dropping 5 or
 * 7, and must dismiss the sheet. The server works on its own threads, so the helpers poll while
 * driving the Robolectric main looper.
 */
package app.main.ui

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.branelor.app.R
import com.branelor.app.application.BlackHatApplication
import com.branelor.app.main.activity.MainActivity
import com.branelor.selectionbottomdialog.SelectionBottomSheetDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
 * The section chooser of the main screen: a section request opens it with the user's sections, the
 * subscribed ones chosen (one sheet, however often it is asked for); choosing one more and applying subscribes the user to it and closes it.
 */
@RunWith(RobolectricTestRunner::class)
class SectionChooserTest {
    private lateinit var server: StubServer
    /**
     * A getter, so each use asks ApplicationProvider for the application instead of keeping a
     * field.
     */
    private val app: BlackHatApplication get() = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        server = StubServer.start(0)
        server.pointTheAppHere(app)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Polls for up to 15 seconds, idling the main looper and sleeping 20 ms between checks. On
     * timeout it returns quietly, leaving the following assertions to fail. The last idle runs any
     * work the final check left posted.
     */
    private fun waitUntil(test: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!test() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Takes the last sheet still added, skipping any dismissed sheet that lingers in the fragment
     * list.
     */
    private fun MainActivity.chooser(): SelectionBottomSheetDialog<*>? =
        supportFragmentManager.fragments.filterIsInstance<SelectionBottomSheetDialog<*>>().lastOrNull { it.isAdded }

    /**
     * Depth-first search of the view tree for the first TextView whose text equals the string
     * exactly; null if there is none.
     */
    private fun View.viewWithText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is android.view.ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).viewWithText(text) }
        else -> null
    }

    // Read under the store's lock, as the server writes to it while the test polls.
    private fun subscribed(groupId: String) = synchronized(server.store()) {
        // Matches on the string values of user_id "100" and the given group_id, so a row must have
        // both fields.
        server.store().all("subscriptions")
            .any { it.get("user_id").asString == "100" && it.get("group_id").asString == groupId }
    }

    @Test
    fun applyingTheChooserSubscribesToTheChosenSection() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<EditText>(R.id.et_user_identifier).setText("parent@example.org")
        activity.findViewById<EditText>(R.id.et_password).setText("parent123")
        activity.findViewById<View>(R.id.bt_login_user_password).performClick()
        // Reaching the rooms entry destination is taken as the sign that sign-in finished.
        waitUntil { activity.navController.currentDestination?.id == R.id.roomsEntryFragment }

        // The home screen asks twice as it opens: one sheet shows.
        activity.getSecondaryViewModel().launchRefresh()
        activity.getSecondaryViewModel().launchRefresh()
        waitUntil { activity.chooser()?.view?.viewWithText("Class 4B") != null }
        // Counts every sheet in the manager, added or not, so a second sheet created by the second
        // refresh would fail here.
        assertEquals(1, activity.supportFragmentManager.fragments.count { it is SelectionBottomSheetDialog<*> })
        val chooser = activity.chooser()
        assertNotNull(chooser)
        // The preselected item ids must be exactly 5 then 7.
        assertEquals(listOf(5L, 7L), chooser!!.viewModel.selectedItems.value.map { it.id })

        chooser.requireView().viewWithText("Class 4B")!!.performClick()
        // Lets the tap update the selection before apply is pressed.
        shadowOf(Looper.getMainLooper()).idle()
        chooser.requireView().findViewById<View>(R.id.selectionApplyButton).performClick()
        // Waits for both the server write and the dismissal, since they finish independently.
        waitUntil { subscribed("6") && !chooser.isAdded }

        assertTrue(subscribed("6"))
        // Applying adds the new group and keeps the earlier subscriptions rather than replacing
        // them.
        assertTrue(subscribed("5") && subscribed("7"))
        assertTrue(!chooser.isAdded)
    }
}
