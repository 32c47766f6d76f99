/*
 * Checks that an announcement push, opened after sign-in with rooms enabled, selects its class and
 * asks for the streams section. The preferences written in setUp point all three endpoints at the
 * stub server before the app reads them. The login completes before the activity is built, so the
 * push lands in a live session. The test waits until the main view model selects streams. It then
 * checks several results: the navigation event, the post id in the arguments, the class and ward
 * stored as the last selection, and that the push is still marked pending.
 */
package app.main.ui

import app.UiSteps.idleUntil
import android.content.Intent
import android.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.auth.login.LoginViewModel
import app.core.AppDependencies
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
import school.SectionType
import stubs.server.StubServer

/**
 * A push message opened with the rooms feature on: DeepLinkHandlerJob loads the ward's classes,
 * selects the message's class and asks the main screen for the message's section with its post.
 */
@RunWith(RobolectricTestRunner::class)
class PushDeepLinkTest {
    private lateinit var server: StubServer
    private lateinit var app: BlackHatApplication

    @Before
    fun setUp() {
        server = StubServer.start(0)
        app = ApplicationProvider.getApplicationContext()
        // Uses commit rather than apply, so the values are written before the app's code reads
        // them.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("auth_url", server.url()).putString("api_url", server.url()).putString("flags_url", server.url())
            .putBoolean("rooms_enabled", true)
            .commit()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun aStreamPushSelectsItsClassAndAsksForTheStreamWithItsPost() {
        val login: LoginViewModel = (app.generatedComponent() as AppDependencies).createLoginViewModel()
        login.emitUserId("parent@example.org")
        login.emitPassword("parent123")
        login.login()
        // Polls the main looper until loginCompleted is true; only then is the push delivered.
        idleUntil { login.loginCompleted.value }

        val intent = Intent(app, MainActivity::class.java)
            .putExtra("content", """{"classId":"3","streamId":"12","wards":["101"]}""")
            .putExtra("content_type", "announcement")
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val viewModel = activity.getMainViewModel()
        idleUntil { viewModel.selectedSection.value == SectionType.STREAMS }

        assertEquals(SectionType.STREAMS, viewModel.selectedSection.value)
        assertEquals(MainSection.STREAMS, viewModel.navigationEvent.value?.section)
        assertEquals("12", viewModel.navigationArgs?.getString("announcementId"))
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        assertEquals("3", prefs.getString("last_selected_class", null))
        assertEquals("101", prefs.getString("last_selected_ward", null))
        // The push counts as still pending even after its section was requested.
        assertTrue(viewModel.isPushPending())
    }
}
