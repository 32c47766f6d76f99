package app.network.locale

import app.UiSteps.idleUntil
import android.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.auth.login.SubmitEmailAction
import app.auth.login.UpdateLanguage
import app.core.AppDependencies
import app.language.Language
import com.branelor.app.application.BlackHatApplication
import com.branelor.app.main.activity.MainActivity
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer

/**
 * The language chosen on the language screen reaches the calls of the rooms APIs: the locale client
 * adds it as locale=<code> to GET calls whose URL names a known app (here the base path
 * "edurooms/"), and to no other call.
 */
@RunWith(RobolectricTestRunner::class)
class LocaleOnCallsTest {
    private lateinit var server: StubServer
    private lateinit var app: BlackHatApplication

    @Before
    fun setUp() {
        server = StubServer.start(0)
        app = ApplicationProvider.getApplicationContext()
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("auth_url", server.url()).putString("api_url", server.url() + "edurooms/")
            .putString("flags_url", server.url())
            .commit()
    }

    @After
    fun tearDown() = server.stop()

    /** The locale parameter of the call as it went to the server. */
    private fun sentLocale(deps: AppDependencies, method: String, path: String): String? {
        val builder = Request.Builder().url(server.url() + path)
        if (method == "POST") builder.post(okhttp3.RequestBody.create(null, "{}"))
        return deps.localeOkHttpClientProvider.get().newCall(builder.build()).execute().use { it.request.url.queryParameter("locale") }
    }

    /** As on the language screen: a tap on the language, then the button. */
    private fun choose(languages: app.auth.login.LanguagesViewModel, language: Language) {
        languages.sendAction(UpdateLanguage(language))
        idleUntil { languages.outputState.value.currentLanguage?.code == language.code }
        languages.sendAction(SubmitEmailAction)
    }

    @Test
    fun aLanguageChoiceMakesTheNextCallCarryTheLocale() {
        // The app is running (the language is kept for the running app's activities).
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val deps = app.generatedComponent() as AppDependencies

        val languages = deps.createLanguagesViewModel()
        idleUntil { languages.outputState.value.languages.items.isNotEmpty() }
        choose(languages, Language("Español", "es"))
        idleUntil { sentLocale(deps, "GET", "edurooms/api/v1/me/badges") == "es" }

        assertEquals("es", sentLocale(deps, "GET", "edurooms/api/v1/me/badges"))
        // Only GET calls to a known app carry it.
        assertNull(sentLocale(deps, "GET", "api/v1/me/badges"))
        assertNull(sentLocale(deps, "POST", "edurooms/api/v1/users/me/devices"))

        choose(languages, Language("Français", "fr"))
        idleUntil { sentLocale(deps, "GET", "edurooms/api/v1/classes") == "fr" }
        assertEquals("fr", sentLocale(deps, "GET", "edurooms/api/v1/classes"))
    }

    @Test
    fun callsHaveTimeouts() {
        val client = (app.generatedComponent() as AppDependencies).localeOkHttpClientProvider.get()
        assertTrue(client.connectTimeoutMillis > 0 && client.readTimeoutMillis > 0 && client.writeTimeoutMillis > 0)
    }
}
