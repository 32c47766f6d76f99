/*
 * Covers phone sign-in at the view model level, plus one widget check. The first test picks a
 * country code and emits the typed number as user id, password and identifier. It then calls login
 * and waits for rememberMeState, which here marks the code entry, before resending the code,
 * entering a wrong code and then a right one, and signing out. The second test builds a bare
 * Activity with the app theme and an OtpView to check that text set into its first field fills the
 * whole code. A StubServer runs for each test.
 */
package app.auth.login

import app.UiSteps.idleUntil
import android.app.Activity
import android.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.core.AppDependencies
import com.branelor.app.R
import com.branelor.app.application.BlackHatApplication
import com.branelor.auth.login.ui.adapters.CountryCode
import com.branelor.core.ui.customviews.OtpView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer
import stubs.server.pointTheAppHere

/** Phone sign-in (number with the picked country code, texted code, resend) against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class PhoneSignInTest {
    private lateinit var server: StubServer
    private lateinit var app: BlackHatApplication

    @Before
    fun setUp() {
        server = StubServer.start(0)
        app = ApplicationProvider.getApplicationContext()
        server.pointTheAppHere(app)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun parentSignsInWithTheTextedCode() {
        val viewModel = (app.generatedComponent() as AppDependencies).createLoginViewModel()
        // The +1 dial code is joined to the number with its spaces dropped: 555 010 0001 becomes
        // +15550100001, as the resend target below shows.
        viewModel.selectedCountryCode.value = CountryCode("United States", 0, "+1", "US")
        // As the phone page emits the typed number.
        listOf(viewModel::emitUserId, viewModel::emitPassword, viewModel::emitUserIdentifier).forEach { it("555 010 0001") }
        viewModel.login()
        idleUntil { viewModel.rememberMeState.value }
        assertTrue("the code entry shows", viewModel.rememberMeState.value)

        viewModel.resendCode()
        idleUntil { viewModel.codeResentTo.value != null }
        assertEquals("+15550100001", viewModel.codeResentTo.value)

        // The code 123456 is refused and surfaces as the general unexpected error in
        // errorMessageState.
        viewModel.getLoginAccountDetails("123456")
        idleUntil { viewModel.liveError.value != null }
        assertEquals(app.getString(R.string.unexpected_error), viewModel.errorMessageState.value)

        // The code 000000 is accepted, completes sign-in and stores a token.
        viewModel.getLoginAccountDetails("000000")
        idleUntil { viewModel.loginCompleted.value }
        assertTrue(viewModel.loginCompleted.value)
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getString("auth_jwt", "").orEmpty().isNotEmpty())

        // Signing out: the sign-in screen starts over, without the code entry or the code sent.
        viewModel.logout()
        assertFalse(viewModel.rememberMeState.value)
        assertNull(viewModel.codeResentTo.value)
    }

    @Test
    fun aPastedCodeFillsEveryField() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The theme is set before the OtpView is built, so the view is created under the app
        // theme.
        activity.setTheme(com.branelor.app.R.style.AppTheme)
        val otp = OtpView(activity).also { activity.setContentView(it) }
        // All six digits go into the first field alone; text then reads all six, so the view
        // spreads the paste across its fields.
        otp.editTexts.first().setText("000000")
        assertEquals("000000", otp.text)
    }
}
