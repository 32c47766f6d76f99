/*
 * Checks that the translations onboarding sheet appears only after sign-in and leads to the
 * language screen. The main activity starts signed out, and the looper is idled for about a second
 * with no sheet allowed under the ModuleDispatcher tag. A login view model then signs in, and the
 * test waits for the sheet to become visible. Invoking its confirm callback must move the nav
 * controller to the language screen and set the shown flag in default preferences. After that, a
 * fresh onboarding use case from the graph must answer false.
 */
package app.main.ui

import app.UiSteps.idleUntil
import android.os.Looper
import android.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.auth.login.LoginViewModel
import app.auth.login.ModuleDispatcher
import app.core.AppDependencies
import com.branelor.app.R
import com.branelor.app.application.BlackHatApplication
import com.branelor.app.main.activity.MainActivity
import com.branelor.auth.login.ui.TranslationsOnboardingDialogFragment
import onboarding.ShowTranslationOnboardingUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
 * The translations onboarding sheet on the main screen, through the app's own code: it shows once
 * the user is signed in; "choose a language" closes it and opens the language screen, and the
 * onboarding is not offered again.
 */
@RunWith(RobolectricTestRunner::class)
class TranslationsOnboardingTest {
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
    fun theSheetOpensTheLanguageScreen() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The sheet is looked up by the simple class name of ModuleDispatcher, the tag it is added
        // under.
        val tag = ModuleDispatcher::class.java.simpleName
        // A nullable cast, so the lookup yields null while no fragment carries the tag.
        fun sheet() = activity.supportFragmentManager.findFragmentByTag(tag) as TranslationsOnboardingDialogFragment?

        // Not over the sign-in screen.
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(null, sheet())

        val viewModel: LoginViewModel = (app.generatedComponent() as AppDependencies).createLoginViewModel()
        viewModel.emitUserId("parent@example.org")
        viewModel.emitPassword("parent123")
        viewModel.login()
        idleUntil { sheet()?.isVisible == true }
        val shown = sheet()
        assertNotNull(shown)

        // Calls the confirm callback directly instead of clicking a button in the sheet.
        shown!!.confirmCallback()
        idleUntil { activity.navController.currentDestination?.id == R.id.languageSelectionFragment }
        assertEquals(R.id.languageSelectionFragment, activity.navController.currentDestination?.id)
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(ShowTranslationOnboardingUseCase.KEY_SHOWN, false))
        // The answer comes from a new use case from the provider, so it reflects the stored flag
        // rather than the sheet's state.
        assertFalse((app.generatedComponent() as AppDependencies).showTranslationOnboardingUseCaseProvider.get().invoke())
    }
}
