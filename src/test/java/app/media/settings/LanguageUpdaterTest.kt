/*
 * Starts an AppCompatActivity and reads the app locale, expecting "en". It then sends Spanish
 * through languageUpdater and expects "es" from the same use case. runBlocking lets the suspend
 * calls run inside the test.
 */
package app.media.settings

import androidx.appcompat.app.AppCompatActivity
import app.language.GetCurrentLocaleUseCase
import app.language.Language
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LanguageUpdaterTest {
    @Test
    fun theChosenLanguageBecomesTheAppLocale() = runBlocking {
        Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val locale = GetCurrentLocaleUseCase()
        assertEquals("en", locale.execute().code)

        languageUpdater(LanguageUpdateEvent(Language("Español", "es")))
        assertEquals("es", locale.execute().code)
    }
}
