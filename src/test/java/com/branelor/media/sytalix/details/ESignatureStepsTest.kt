/*
 * Tests the e-signature steps as the signed-in parent, against a stub server. setUp signs in
 * through the login screen and waits for the rooms entry destination. Before navigating, open
 * registers a fragment-result listener on the nav host's current child manager, owned by the
 * activity, so the bundle the step hands back lands in result. The e-mail step sends a code that
 * the store records and accepts only the matching code. The disclosure step hands back a timestamp
 * on approve and "No" on decline.
 */
package com.branelor.media.sytalix.details

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.test.core.app.ApplicationProvider
import com.branelor.app.R
import com.branelor.app.application.BlackHatApplication
import com.branelor.app.main.activity.MainActivity
import com.branelor.core.ui.customviews.OtpView
import com.branelor.media.sytalix.details.models.FormV2UI
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer
import stubs.server.pointTheAppHere

/** The forms V2 signature steps as the parent: the e-mail code (sent, typed, checked) and the disclosure. */
@RunWith(RobolectricTestRunner::class)
class ESignatureStepsTest {
    private lateinit var server: StubServer
    private lateinit var activity: MainActivity
    private val app: BlackHatApplication get() = ApplicationProvider.getApplicationContext()
    /**
     * Reset by open, and null means the open step has handed nothing back yet.
     */
    private var result: Bundle? = null

    @Before
    fun setUp() {
        server = StubServer.start(0)
        server.pointTheAppHere(app)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<EditText>(R.id.et_user_identifier).setText("parent@example.org")
        activity.findViewById<EditText>(R.id.et_password).setText("parent123")
        activity.findViewById<View>(R.id.bt_login_user_password).performClick()
        settle { activity.navController.currentDestination?.id == R.id.roomsEntryFragment }
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Unlike a plain idle, this advances the looper's clock 100 ms each round, so delayed posts
     * run too. It gives up after 15 seconds.
     */
    private fun settle(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!until() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** Opens [destination] and listens for the result it hands back under [key]. */
    private fun open(destination: Int, key: String, args: Bundle) {
        // Cleared first, so a result from an earlier open is never mistaken for the new one.
        result = null
        activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager
            .setFragmentResultListener(key, activity) { _, bundle -> result = bundle }
        activity.navController.navigate(destination, args)
        // Either the close button or the approve button marks the step's screen as shown.
        settle { activity.findViewById<View>(R.id.btnClose) != null || activity.findViewById<View>(R.id.btnApprove) != null }
    }

    /**
     * Sets one character per OTP field, so the code needs at least as many characters as there are
     * fields.
     */
    private fun typeCode(code: String) =
        activity.findViewById<OtpView>(R.id.otpDone).editTexts.forEachIndexed { i, field -> field.setText(code[i].toString()) }

    @Test
    fun emailCodeIsSentAndCheckedOnlyWhenItMatches() {
        open(R.id.eSignatureEmailValidationFragment, "EmailValidation", bundleOf("formUniqueId" to "23"))
        val email = activity.findViewById<EditText>(R.id.etAnswer)
        // An address without a full domain must leave Continue disabled.
        email.setText("parent@example")
        assertFalse(activity.findViewById<View>(R.id.btnContinue).isEnabled)
        email.setText("parent@example.org")
        activity.findViewById<View>(R.id.btnContinue).performClick()
        // Continue shows the code entry right away. The code is sent afterwards, so the test waits
        // for the store to record it.
        assertTrue(activity.findViewById<View>(R.id.enterOtpContainer).isShown)
        settle { server.store().all("email_codes").isNotEmpty() }
        // A wrong code must show the error toast and hand back no result.
        typeCode("99999")
        settle { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("The code is not right", ShadowToast.getTextOfLatestToast())
        assertNull(result)
        // The matching code hands back the validation flag and the e-mail. That e-mail must also
        // be the address the server stored the code for.
        typeCode("12345")
        settle { result != null }
        assertTrue(result!!.getBoolean("otp_validated"))
        assertEquals("parent@example.org", result!!.getString("otp_email"))
        assertEquals("parent@example.org", server.store().all("email_codes").last().get("email").asString)
    }

    @Test
    fun disclosureApprovalHandsBackTheTimeAndDeclineNo() {
        // A pending form is passed along with a question id and position, and the position must
        // come back unchanged.
        val form = FormV2UI("23", "Field trip permission", null, null, "FTP-23", "pending")
        val args = bundleOf("form" to form, "questionId" to "3", "questionPosition" to "2")
        open(R.id.eSignatureDisclosureAgreementFragment, "Approved", args)
        activity.findViewById<View>(R.id.btnApprove).performClick()
        settle { result != null }
        // The approval time comes back as digits in the pattern yyyy-MM-dd HH:mm:ss.
        assertTrue(result!!.getString("approvedAt")!!.matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")))
        assertEquals("2", result!!.getString("questionPosition"))
        // Opened again with result cleared. The button with this id declines, and it hands back
        // "No" instead of a time.
        open(R.id.eSignatureDisclosureAgreementFragment, "Approved", args)
        activity.findViewById<View>(R.id.login_create_account_button).performClick()
        settle { result != null }
        assertEquals("No", result!!.getString("approvedAt"))
    }
}
