/*
 * Signs in, gives the schools store two schools and runs HomeFeedUiBuilder.build once for each
 * school as the current school. runBlocking makes each build finish before homeFeedUiLiveData is
 * read. The run for school 99 must leave the LiveData null, and the run for school 11 must publish
 * the mapped feed.
 */
package home

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.auth.login.LoginViewModel
import app.core.AppDependencies
import com.branelor.app.application.BlackHatApplication
import kotlinx.coroutines.runBlocking
import organization.School
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import stubs.server.pointTheAppHere

/** The home feed's mapping: a failed load publishes nothing; a loaded feed keeps its order, formats event dates and times, strips the HTML. */
@RunWith(RobolectricTestRunner::class)
class HomeFeedUiBuilderTest {
    @Test
    fun aFailedLoadPublishesNothingAndALoadedFeedIsMapped() {
        val server = StubServer.start(0)
        try {
            val app: BlackHatApplication = ApplicationProvider.getApplicationContext()
            server.pointTheAppHere(app)
            val deps = app.generatedComponent() as AppDependencies
            val login: LoginViewModel = deps.createLoginViewModel()
            login.emitUserId("parent@example.org"); login.emitPassword("parent123"); login.login()
            val end = System.currentTimeMillis() + 20_000
            // Drains the main looper every 20 ms until sign-in completes, for at most 20 seconds;
            // after a timeout the test goes on and later assertions fail.
            while (!login.loginCompleted.value && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
            val store = deps.schoolsStoreProvider.get()
            store.setSchools(listOf(School(11L, "Riverside High"), School(99L, "Closed school")))
            val viewModel = deps.createHomeNewsViewModel(null)

            // Each build uses whichever school is current at that moment, so the current school is
            // set before each build.
            store.setCurrentSchool(99L)
            runBlocking { HomeFeedUiBuilder(viewModel).build() }
            // Nothing was published before this build, so null shows that the failed load
            // published nothing.
            assertNull(viewModel.homeFeedUiLiveData.value)

            store.setCurrentSchool(11L)
            runBlocking { HomeFeedUiBuilder(viewModel).build() }
            val feed = viewModel.homeFeedUiLiveData.value!!
            assertEquals(listOf("article", "post"), feed.combinedFeed.map { it.type })
            assertEquals("The library is open late all week.", feed.combinedFeed[1].contentText)
            // The destructuring takes the first two events and throws if there are fewer.
            val (evening, holiday) = feed.events
            // The single-day evening has the same start and end date, a time range and a venue.
            assertEquals(listOf("Dec 18", "Dec 18", "5:00 PM - 7:00 PM", "Main hall"), listOf(evening.startDate, evening.endDate, evening.startEndTimes, evening.location))
            // The holiday spans Dec 21 to Jan 4, has no venue (so its location is "") and is
            // marked allDay.
            assertEquals(listOf("Dec 21", "Jan 4", "", true), listOf(holiday.startDate, holiday.endDate, holiday.location, holiday.allDay))
            // single() requires exactly one menu; the dinner with no text maps to "".
            assertEquals(listOf("Porridge", "Vegetable soup", ""), feed.diningMenus.single().let { listOf(it.breakfast, it.lunch, it.dinner) })
        } finally {
            server.stop()
        }
    }
}
