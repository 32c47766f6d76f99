/*
 * Drives the country code sheet on the sign-in screen of a real MainActivity under Robolectric,
 * with a StubServer started before each test and stopped after it. The test switches to the phone
 * tab, opens the sheet from the country button, filters the list by typed text, taps the one
 * remaining row and checks the button's text. It then reopens the sheet to see that country's
 * radio button checked. View ids are looked up by name at run time, and the helpers walk the view
 * tree depth first. The main looper is idled by hand throughout.
 */
package app.auth.login

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.branelor.app.application.BlackHatApplication
import com.branelor.app.main.activity.MainActivity
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer
import stubs.server.pointTheAppHere

/** The phone page's country button opens the country code sheet; searching and tapping a country sets the code. */
@RunWith(RobolectricTestRunner::class)
class CountryCodeSheetTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start(0)
        val app: BlackHatApplication = ApplicationProvider.getApplicationContext()
        server.pointTheAppHere(app)
    }

    @After
    fun tearDown() = server.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Resources.getIdentifier returns 0 for an unknown name, and findViewById then finds nothing.
     */
    private fun id(activity: Activity, name: String) = activity.resources.getIdentifier(name, "id", activity.packageName)

    /**
     * Returns the first TextView, subclasses such as buttons included, whose text equals text
     * exactly, or null if none does.
     */
    private fun withText(root: View, text: String): View? {
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) withText(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /**
     * The same depth-first walk, for the first TabLayout under root.
     */
    private fun tabLayout(root: View): TabLayout? {
        if (root is TabLayout) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) tabLayout(root.getChildAt(i))?.let { return it }
        return null
    }

    /**
     * Clicks the country button, idles so the dialog can show, then takes Robolectric's latest
     * dialog and fails unless it is showing.
     */
    private fun openSheet(activity: Activity): android.app.Dialog {
        activity.findViewById<TextView>(id(activity, "bt_country_code")).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        return dialog
    }

    @Test
    fun aSearchedCountryPickedFromTheSheetSetsTheCode() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // The sign-in page's phone tab ("Sign in with phone").
        val tabs = tabLayout(activity.window.decorView)!!
        // Picks the tab by content description rather than position; first throws if no tab
        // matches.
        tabs.getTabAt((0 until tabs.tabCount).first { tabs.getTabAt(it)!!.contentDescription == "Sign in with phone" })!!.select()
        idle()
        val button = activity.findViewById<TextView>(id(activity, "bt_country_code"))
        // The code the button shows before any pick.
        assertEquals("United States (+1)", button.text.toString())

        var dialog = openSheet(activity)
        val list = dialog.findViewById<RecyclerView>(id(activity, "countryCodeList"))
        // Unfiltered, the sheet's list holds four entries.
        assertEquals(4, list.adapter!!.itemCount)
        dialog.findViewById<EditText>(id(activity, "searchCountryText")).setText("mex")
        // The list's diff runs off the main thread.
        val deadline = System.currentTimeMillis() + 5000
        // Polls for up to 5 s, idling each round, until the filter leaves one item; a timeout
        // shows up as the count mismatch asserted next.
        do { idle(); Thread.sleep(20) } while (list.adapter!!.itemCount != 1 && System.currentTimeMillis() < deadline)
        assertEquals(1, list.adapter!!.itemCount)
        // Measuring with 0 specs and laying out at 1000 by 1000 makes the list bind its rows;
        // without a layout findViewHolderForAdapterPosition returns null.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        // A tap on a row closes the sheet and sets the button to name plus code.
        assertFalse(dialog.isShowing)
        assertEquals("Mexico (+52)", button.text.toString())

        // Opened again, the sheet shows the picked country checked.
        dialog = openSheet(activity)
        // The row is the parent of the text view that reads exactly Mexico; its radio button is
        // searched only inside that row.
        val row = withText(dialog.window!!.decorView, "Mexico")!!.parent as ViewGroup
        assertTrue(row.findViewById<RadioButton>(id(activity, "codeButton")).isChecked)
    }
}
